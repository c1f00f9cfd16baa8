/*
 * Names the one database file that all four table helpers share.
 */
package com.elririo.cydarex20.db;

/**
 * Description: DB的工具类
 */
public class AppDatabase {
    public static String databaseName = "qukandata.db";
}
