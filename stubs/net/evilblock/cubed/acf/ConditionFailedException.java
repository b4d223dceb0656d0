package net.evilblock.cubed.acf;

/**
 * Stand-in for Cubed's refusal: thrown from a command, its message reaches the sender as an error.
 */
public class ConditionFailedException extends RuntimeException
{
    public ConditionFailedException(String message)
    {
        super(message);
    }
}
