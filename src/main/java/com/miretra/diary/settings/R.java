package com.miretra.diary.settings;

public final class R {
}
