/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.elririo.cydarex20.bean.movie;

public class Test {
}
