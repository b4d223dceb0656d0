package gg.priroto.grape.commons.impl;

import gg.priroto.grape.commons.PlayerCache;

/**
 * A wrapper around {@link PlayerCache}.
 * This can be used to create an independent
 * {@link PlayerCache} with local scope.
 *
 * @param <T> The template for the {@link PlayerCache}.
 * @see PlayerCache
 */
public class BasicPlayerCache<T> extends PlayerCache<T>
{
}
