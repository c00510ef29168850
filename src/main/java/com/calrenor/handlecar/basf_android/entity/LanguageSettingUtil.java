package com.calrenor.handlecar.basf_android.entity;

/**
 * Language setting helper. LoginActivity only declares a field of this type.
 */
public class LanguageSettingUtil {
}
