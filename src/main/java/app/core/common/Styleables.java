/*
 * Republishes the ModeGridView attribute array from the generated R class under a shorter name.
 */
package app.core.common;

import com.branerex.panocamera.R;

/**
 * Attribute sets that views read from their layouts.
 */
public abstract class Styleables {
    public static final int[] ModeGridView = R.styleable.ModeGridView;
}
