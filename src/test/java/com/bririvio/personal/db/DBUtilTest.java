/*
 * Checks DBUtil on an empty temporary folder: it adds a name/value pair, reads it back, updates it
 * and reads the new value.
 */
package com.bririvio.personal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal module's name/value store on a new database file. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aNewDatabaseKeepsAndUpdatesAValue() throws Exception {
		// The rule gives each test a fresh folder, so the database file is new every run.
		DBUtil store = new DBUtil(folder.getRoot().getPath() + "/");
		assertTrue(store.addInfo("phone", "13800000000"));
		assertEquals("13800000000", store.queryInfo("phone"));
		// The update replaces the value under the same name, so the query returns only the new
		// number.
		assertTrue(store.updateInfo("phone", "13900000000"));
		assertEquals("13900000000", store.queryInfo("phone"));
	}
}
