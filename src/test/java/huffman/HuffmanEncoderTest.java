/*
 * Unit tests for the encoder's steps: reading ASCII text, splitting it into bigrams, counting
 * them, building the tree, padding the fixed-width fields, building the map header and converting
 * between bits and bytes. Most helpers read or write the static fields text, biCountMap,
 * symbolTable and bitSet, so tests set those fields directly before calling.
 */
package huffman;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HuffmanEncoderTest {

	/**
	 * These instances are used only to reach static members.
	 */
	HuffmanEncoder ed = new HuffmanEncoder();
	HuffmanDecoder hd = new HuffmanDecoder();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@Test(expected = IOException.class)
	public void testReadFileRejectsNonAscii() throws Exception {
		// The accented letter is on the second line, so the first line alone must not pass as the text.
		File in = tmp.newFile("u.txt");
		// UTF-8 writes the accented letter as bytes outside ASCII. The Scanner stops there, and
		// readFile then throws the IOException it recorded.
		Files.write(in.toPath(), "cafe\ncaf\u00e9\n".getBytes("UTF-8"));
		ed.readFile(in);
	}

	@Test(expected = IOException.class)
	public void testEncodeReportsUnwritableFile() throws Exception {
		// The parent folder does not exist, so opening the FileOutputStream throws before anything
		// is written, and encode rethrows that exception.
		ed.encode(new byte[0], new File(tmp.getRoot(), "missing/out.huf"));
	}

	@Test
	public void testParsesBigrams() {
		// "this" has even length, so it splits into "th" and "is".
		ArrayList<String> array = ed.parsesBigrams("this");
		Assert.assertEquals(array.size(),2);
		Assert.assertTrue(array.get(0).equals("th"));
	}

	@Test
	public void testCountBigrams() {
		// The text holds "aa" four times, "bb" twice and "cc" once, so "cc" has the lowest count
		// and sits at the head of the queue.
		ArrayList<String> array = ed.parsesBigrams("aaaaaaaabbbbcc");
		PriorityQueue<Node> pq = ed.countBigrams(array);
		Assert.assertEquals(pq.size(), 3);
		Assert.assertTrue(pq.peek().getBigram().equals("cc"));
	}

	@Test
	public void testMakeTree() {
		Node n1 = new Node();
		Node n2 = new Node();
		n1.setBigram("0");
		n2.setBigram("0");
		n1.setFreq(10);
		n2.setFreq(5);
		PriorityQueue<Node> pq = new PriorityQueue<Node>();
		pq.add(n1);
		pq.add(n2);
		Assert.assertEquals(ed.makeTree(pq).freq, 15);
	}
	
	@Test
	public void testMakeLengthEven() {
		// "this?" has five chars, so one space is added to make six.
		String s = ed.makeLengthEven("this?");
		Assert.assertEquals(s.length(), 6);
	}

	@Test
	public void testConvertToBits() {
		 ed.symbolTable.put("th", "01");
		 ed.symbolTable.put("is", "0");
		// The codes "01" for "th" and "0" for "is" join in bigram order to give "010".
		Assert.assertTrue(ed.convertToBits("this").equals("010"));
	}

	@Test
	public void testConvertHashtoBitString() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("th", 1);
		map.put("is", 1);
		ArrayList<String> bigrams = ed.parsesBigrams("this");
		// convertHashtoBitString takes its counts from the static biCountMap and its text-length
		// field from the static text, not only from its arguments. Both must be set before the
		// call.
		ed.text = "this";
		ed.biCountMap = map;
		ed.symbolTable.put("th", "01");
		ed.symbolTable.put("is", "0");
		// Expected layout: a count of 2, then "th" and "is" with a 32-bit count of 1 each, then a
		// 32-bit text length of 3, from the codes "01" and "0" just put in the static symbolTable.
		// The entry order is the HashSet order for these two strings.
		String result = "0000000000000010"+"0111010001101000"+"00000000000000000000000000000001"+"0110100101110011"+"00000000000000000000000000000001"+"00000000000000000000000000000011"; 
		Assert.assertTrue(ed.convertHashtoBitString(map, bigrams).equals(result));
	}

	@Test
	public void testChangeLengthChar() {
		String s = "1111";
		String s1 = ed.changeLengthChar(s);
		Assert.assertEquals(s1.length(), 8);
		Assert.assertTrue(s1.charAt(0) == '0');
	}

	@Test
	public void testChangeLengthCount() {
		String s = "1111";
		String s1 = ed.changeLengthCount(s);
		Assert.assertEquals(s1.length(), 16);
		Assert.assertTrue(s1.charAt(0) == '0');
	}

	@Test
	public void testChangeLengthText() {
		String s = "1111";
		String s1 = ed.changeLengthText(s);
		Assert.assertEquals(s1.length(), 32);
		Assert.assertTrue(s1.charAt(0) == '0');
	}

	@Test
	public void testBigramtoBinary() {
	}
	
	@Test
	public void testToByteArray() {
		BitSet bs = new BitSet();
		BitSet bs1 = new BitSet();
		for(int i = 0; i < 16; i++){
			bs.set(i, true);
		}
		for(int i = 0; i < 16; i++){
			bs1.set(i, true);
		}
		bs1.set(14, false);
		bs1.set(15, false);
				
		byte[] bt = ed.toByteArray(bs);
		// bs1 has length 14, so toByteArray makes 14/8+1 = 2 bytes.
		byte[] bt1 = ed.toByteArray(bs1);
		BitSet bs2 = hd.fromByteArray(bt);
		BitSet bs3 = hd.fromByteArray(bt1);
		
		Assert.assertTrue(bs.equals(bs2));
		Assert.assertTrue(bs1.equals(bs3));
	}
	
	@Test
	public void testAddToSymbolMap() {
		// symbolTable is static, so this entry stays in place for later tests.
		ed.addToSymbolMap("th", "0111010001101000");
		Assert.assertTrue(ed.symbolTable.get("th").equals("0111010001101000"));
	}
}
