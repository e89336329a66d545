/*
 * Two compile-time boolean switches, both true; callers inline them, so recompile them after an
 * edit.
 */
package com.arcsoft.videoeditor.util;

public class RuntimeConfig {
    public static final boolean SURFACE_16_ALIGN        = true;
    
    public static final boolean INPUT_TEXT_USE_DIALOG   = true;
}
