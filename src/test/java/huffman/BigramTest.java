/*
 * Checks that a Bigram built as ("th", 15) returns that string and value, and that each setter
 * changes what its getter returns.
 */
package huffman;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BigramTest {

	/**
	 * JUnit makes a new test instance for each test method, so the setters in one test never
	 * change what another test reads.
	 */
	Bigram bg = new Bigram("th", 15);
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
		
	}

	@Test
	public void testGetString() {
		Assert.assertTrue(bg.getString().equals("th"));
	}

	@Test
	public void testSetString() {
		bg.setString("xy");
		Assert.assertTrue(bg.getString().equals("xy"));
	}

	@Test
	public void testGetValue() {

		Assert.assertEquals(bg.getValue(), 15L);
	}

	@Test
	public void testSetValue() {
		bg.setValue(0);
		Assert.assertEquals(bg.getValue(), 0L);
	}

}
