package garbenex.lib.settings;

public final class R {

}
