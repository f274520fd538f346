/*
 * Covers the decoder in two ways: full round trips that run the encoder and then the decoder as
 * separate programs on temporary files, and direct calls to the decoder's helpers. The helpers
 * keep their state in static fields such as mapSize, node, biCountMap and symbolTable, so values
 * set by one test stay in place for later tests in the same JVM.
 */
package huffman;

import java.io.File;
import java.nio.file.Files;
import java.util.BitSet;
import java.util.PriorityQueue;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HuffmanDecoderTest {
	HuffmanDecoder hd = new HuffmanDecoder();
	HuffmanEncoder ed = new HuffmanEncoder();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both mains end with System.exit, so each program runs as a child process. Returns the text
	 * that the decoder writes back.
	 */
	private String encodeThenDecode(String text) throws Exception {
		File in = tmp.newFile();
		File huf = new File(in.getPath()+".huf");
		File back = new File(in.getPath()+".txt");
		Files.write(in.toPath(), text.getBytes("US-ASCII"));
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Resolves the folder or jar that HuffmanEncoder was loaded from, so both child processes
		// run the same compiled classes as the test.
		String classes = new File(HuffmanEncoder.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// waitFor makes the encoder finish writing the .huf file before the decoder starts. Exit
		// codes are not checked; if the decoder writes no output file, readAllBytes throws
		// instead.
		new ProcessBuilder(java, "-cp", classes, "huffman.HuffmanEncoder", in.getPath(), huf.getPath()).inheritIO().start().waitFor();
		new ProcessBuilder(java, "-cp", classes, "huffman.HuffmanDecoder", huf.getPath(), back.getPath()).inheritIO().start().waitFor();
		return new String(Files.readAllBytes(back.toPath()), "US-ASCII");
	}

	/**
	 * The coded text of these two lines ends in '1's, which the encoder writes as clear bits past
	 * the last byte.
	 */
	@Test
	public void testEncodeThenDecodeRestoresText() throws Exception {
		String text = "red on hot away\nday a mat\n";
		Assert.assertEquals(text, encodeThenDecode(text));
	}

	@Test
	public void testEncodeThenDecodeRestoresEdgeTexts() throws Exception {
		// Empty input gives a map of zero entries and a text length of zero, so the decoder should
		// write an empty file.
		Assert.assertEquals("", encodeThenDecode(""));
		// One bigram alone makes the whole tree.
		Assert.assertEquals("x\n", encodeThenDecode("x\n"));
		// "ab" occurs 70000 times, past what 16 bits can count.
		StringBuilder many = new StringBuilder();
		for(int i = 0; i < 70000; i++){
			many.append("ab");
		}
		// The "c\n" tail adds a second bigram, giving two leaves with counts 70000 and 1.
		String text = many.append("c\n").toString();
		Assert.assertEquals(text, encodeThenDecode(text));
	}
	
	@Test
	public void testChangeSetToString() {
		BitSet bs = new BitSet();
		bs.set(0,  true);
		bs.set(1, false);
		bs.set(2, false);
		bs.set(3, true);
		
		// Set bits become '0' and clear bits '1', so 1,0,0,1 reads "0110". Only four chars are
		// compared because size() pads the string to a multiple of 64.
		Assert.assertTrue("0110".equals(hd.changeSetToString(bs).substring(0, 4)));
	}

	@Test
	public void testGetMapSize() {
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
		
		// Sixteen set bits read as sixteen '0's, which is 0. Clearing bits 14 and 15 leaves
		// "0000000000000011", which is 3.
		Assert.assertEquals(0, hd.getMapSize(bs));
		Assert.assertEquals(3, hd.getMapSize(bs1));
	}

	@Test
	public void testAddBiToMap() {
		String s = "";
		String th = "0111010001101000";
		String count = "00000000000000000000000000000001";
		s += th;
		s += count;
		// addBiToMap sizes its loop from the static mapSize, so it must be set first.
		hd.mapSize = 1;
		hd.addBiToMap(s);
		Assert.assertTrue(hd.biCountMap.get("th") == 1);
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
		Assert.assertEquals(hd.makeTree(pq).freq, 15);
	}

	@Test
	public void testDecode() {
		Node n1 = new Node();
		Node n2 = new Node();
		n1.setBigram("th");
		n2.setBigram("is");
		n1.setFreq(1);
		n2.setFreq(1);
		PriorityQueue<Node> pq = new PriorityQueue<Node>();
		pq.add(n1);
		pq.add(n2);
		// With equal counts, "th" is polled first here and goes right with code "1", while "is"
		// goes left with code "0". So "10" decodes to "th" and then "is".
		hd.node = hd.makeTree(pq);
		Assert.assertTrue(hd.decode("10").equals("this"));
	}

	@Test
	public void testBinToString() {
		char t = 't';
		char h = 'h';
		// Padding each char code to 8 bits lets binToString split the 16-bit string at position 8.
		String i = ed.changeLengthChar(Integer.toBinaryString(t));
		String j = ed.changeLengthChar(Integer.toBinaryString(h));
		String ij = i+j;
		Assert.assertTrue(hd.binToString(ij).equals("th"));
	}

	@Test
	public void testFromByteArray() {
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
				
		// toByteArray puts bit i into byte length-i/8-1, and fromByteArray reads from the same
		// place. With sixteen set bits that gives 16/8+1 = 3 bytes, and the first byte stays zero.
		byte[] bt = ed.toByteArray(bs);
		byte[] bt1 = ed.toByteArray(bs1);
		
		Assert.assertTrue(bs.equals(hd.fromByteArray(bt)));
		Assert.assertTrue(bs1.equals(hd.fromByteArray(bt1)));
	}

	@Test
	public void testAddToSymbolMap() {
		hd.addToSymbolMap("th", "0111010001101000");
		Assert.assertTrue(hd.symbolTable.get("th").equals("0111010001101000"));
	}
}
