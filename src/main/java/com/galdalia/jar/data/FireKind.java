package com.galdalia.jar.data;

/**
 * Whether a fire point or enemy fires. The order is read by ordinal, so fire stays first.
 */
public enum FireKind {
	fire,
	stop
}
