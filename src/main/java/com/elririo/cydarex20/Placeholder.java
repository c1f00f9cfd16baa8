/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.elririo.cydarex20;

public final class  Placeholder {
}
