package net.evilblock.cubed.acf;

/**
 * Stand-in for Cubed's command base class: its annotated methods are registered by
 * CubedCommandManager.
 */
public abstract class BaseCommand
{
}
