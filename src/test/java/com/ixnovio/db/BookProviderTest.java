/*
 * Checks ContentController's insert, queue and delete on the Book table that MySQLite opens in
 * Robolectric's application context. insert fills only the name column and returns the new row id
 * as text; ids 1 and 2 in the first test show that each test starts with an empty table.
 */
package com.ixnovio.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The self-selected symbols through ContentController, and what SelfAddFragment reads from Book directly. */
@RunWith(RobolectricTestRunner.class)
public class BookProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private String insert(String name) {
		ContentValues values = new ContentValues();
		values.put(MySQLite.COLUMN_NAME, name);
		return ContentController.insert(context, values);
	}

	@Test
	public void insertAnswersTheRowIdAndQueryListsTheNames() {
		assertEquals("1", insert("EURUSD"));
		assertEquals("2", insert("XAUUSD"));
		assertEquals(Arrays.asList("EURUSD", "XAUUSD"), ContentController.queue(context));
		// Reads Book through a separate MySQLite helper, so the two rows are confirmed in the
		// table itself and not only through queue.
		Cursor cursor = new MySQLite(context).getReadableDatabase().rawQuery("select * from Book", null);
		assertEquals(2, cursor.getCount());
		cursor.close();
	}

	@Test
	public void deleteRemovesByNameAndIdsAreNotReused() {
		insert("EURUSD");
		insert("XAUUSD");
		ContentController.delete(context, "name=?", new String[] { "EURUSD" });
		assertEquals(Arrays.asList("XAUUSD"), ContentController.queue(context));
		// After row 1 is deleted, a new insert gets id 3 rather than 1: ids keep rising past
		// deleted rows.
		assertEquals("3", insert("EURUSD"));
	}
}
