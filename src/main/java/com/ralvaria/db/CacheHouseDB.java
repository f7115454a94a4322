package com.ralvaria.db;

/**
 * Table access for db_cachehouse: the home page's first page of houses, shown at start before
 * the server answers.
 */
public class CacheHouseDB extends HouseDB {

	public CacheHouseDB() {
		// Only the table name differs from HouseDB.
		super("db_cachehouse");
	}
}
