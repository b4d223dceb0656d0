package net.evilblock.cubed.acf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Cubed's command annotation of this name, read by CubedCommandManager.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Description
{
    String value();
}
