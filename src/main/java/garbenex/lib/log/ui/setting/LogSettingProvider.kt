package garbenex.lib.log.ui.setting

/**
 * 설정 > Log 영역에서 사용하는 설정
 */

interface LogSettingProvider {

    /**
     * Kept as a single string; the default value comes from the implementation.
     */
    var logFilterLevel: String
}
