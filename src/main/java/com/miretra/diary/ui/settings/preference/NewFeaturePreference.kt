/*
 * Shared new-feature flag, shown as a tag when the row is bound.
 */
package com.miretra.diary.ui.settings.preference

interface NewFeaturePreference {
    var isNewTag: Boolean
}
