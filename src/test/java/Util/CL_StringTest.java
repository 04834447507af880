/*
 * maxDigits keeps at most the given number of decimals, reads a comma as a point, and drops a
 * leftover .0, as in 3.0 → 3.
 */
package Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CL_StringTest {

	@Test
	public void decimalsAreCutToTheLimit() {
		assertEquals("3.14", CL_String.maxDigits("3,14159", 2));
		assertEquals("3.1", CL_String.maxDigits("3.14159", 1));
		assertEquals("3", CL_String.maxDigits("3.0", 2));
		assertEquals("3.", CL_String.maxDigits("3.", 2));
	}
}
