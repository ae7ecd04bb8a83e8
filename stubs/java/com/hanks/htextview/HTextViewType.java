/* Replacement for HTextView: the animation styles that the app asks for. */
package com.hanks.htextview;

public enum HTextViewType {
    RAINBOW
}
