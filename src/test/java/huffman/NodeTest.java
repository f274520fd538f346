/*
 * Checks that Node stores and returns its frequency, bigram and left and right children, reading
 * each back through a getter or the package-visible field. It also checks leaf detection and that
 * generateHuffmanCoderString writes per-bigram codes into the static HuffmanEncoder.symbolTable.
 */
package huffman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class NodeTest {
   
   
   /**
    * JUnit 4 builds a new NodeTest instance for each test method, so every test starts from a
    * fresh, childless Node with nothing left behind by another test.
    */
   Node node = new Node();
   
   @BeforeClass
   public static void setUpBeforeClass() throws Exception {
   }

   @Before
   public void setUp() throws Exception {
   }

   @Test
   public void testGetFreq() {
      node.setFreq(0);
      assertEquals(node.getFreq(), 0);
   }

   @Test
   public void testSetFreq() {
      node.setFreq(0);
      node.setFreq(50);
      assertEquals(node.getFreq(), 50);
   }

   @Test
   public void testGetBigram() {
      node.setBigram("th");
      assertTrue(node.getBigram().equals("th"));
   }

   @Test
   public void testSetBigram() {
      node.setBigram("th");
      assertTrue(node.getBigram().equals("th"));
   }

   @Test
   public void testGetLeft() {
      Node left = new Node();    
      left.setBigram("tt");
      left.setFreq(12);
      node.setLeft(left);
      assertTrue(node.getLeft().bigram.equals("tt"));
   }

   @Test
   public void testSetLeft() {
      Node left = new Node();    
      left.setBigram("tt");
      left.setFreq(12);
      node.setLeft(left);
      assertEquals(node.getLeft().freq, 12);
   }

   @Test
   public void testGetRight() {
      Node right = new Node();
      right.setBigram("hh");
      right.setFreq(2);
      node.setRight(right);
      assertTrue(node.getRight().bigram.equals("hh"));
   }

   @Test
   public void testSetRight() {
      Node right = new Node();
      right.setBigram("hh");
      right.setFreq(2);
      node.setRight(right);
      assertEquals(node.getRight().freq, 2);
   }

   @Test
   public void testIsLeaf() {
      // A freshly built Node counts as a leaf; giving it only a right child, with no left, is
      // enough for isLeaf to return false.
      assertTrue(node.isLeaf());
      Node right = new Node();
      node.setRight(right);
      assertFalse(node.isLeaf());
   }

   @Test
   public void testGenerateHuffmanCoderStringCodesEachTree() {
      // Each tree coded in the same run gets its own codes: left is "0" and right is "1".
      for (String[] pair : new String[][] {{"ab", "cd"}, {"ef", "gh"}}) {
         Node left = new Node();
         Node right = new Node();
         left.setBigram(pair[0]);
         right.setBigram(pair[1]);
         Node root = new Node();
         root.setLeft(left);
         root.setRight(right);
         // Codes land in the static HuffmanEncoder.symbolTable, which outlives this call; with two
         // leaves under one root, each code is one bit, so "ab" maps to "0" and "cd" to "1".
         root.generateHuffmanCoderString();
         assertEquals("0", HuffmanEncoder.symbolTable.get(pair[0]));
         assertEquals("1", HuffmanEncoder.symbolTable.get(pair[1]));
      }
   }

}
