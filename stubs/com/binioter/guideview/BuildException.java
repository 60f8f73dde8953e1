/* Stand-in for GuideView's BuildException (a library that no registry serves): thrown when a used guide builder is given more components. */
package com.binioter.guideview;

public final class BuildException extends RuntimeException {
    public BuildException(String message) {
        super(message);
    }
}
