/*
 * Stateless class with no properties; as a plain class, its instances compare by identity.
 */
package com.miretra.diary.uiModel

class UiAdLoadingModel()
