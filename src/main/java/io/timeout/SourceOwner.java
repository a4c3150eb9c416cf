package io.timeout;

/**
 * Whoever opens a TimeoutSource over its response; the source keeps no reference to it.
 */
public interface SourceOwner {
}
