package huffman;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * This class performs the Huffman decoding.
 *
 */
public class HuffmanDecoder{

	static Map<String, Integer> biCountMap = new HashMap<String, Integer>();
	static Map<String, String> symbolTable = new HashMap<String, String>();
	static PriorityQueue<Node> bicount;
	/**
	 * Width of the map-size field and of the two chars of a map entry; its count and the
	 * text-length field are two units wide.
	 */
	static int unitSize = 16;
	static int mapSize;
	static Node node = new Node();
	public static void main(String[] args) throws IOException{

		if (args.length > 1){
			File in = new File(args[0]);
			File out = new File(args[1]);
			
			byte[] bytes = readFile(in);
			BitSet bs = fromByteArray(bytes);
			mapSize = getMapSize(bs);
			
			String total = changeSetToString(bs);
			// The layout is a 16-bit map size, then mapSize entries of 48 bits each (two 8-bit
			// chars and a 32-bit count), then a 32-bit text bit count, then the text bits. With
			// mapSize 2 the map spans 16..112, the count spans 112..144, and the text starts at 144.
			String map = total.substring(unitSize, 3*unitSize*mapSize+unitSize);

			int mapEnd = 3*unitSize*mapSize+unitSize;
			int textStart = mapEnd+unitSize*2;
			int textSize = Integer.parseInt(total.substring(mapEnd, textStart), 2);
			// '1's are clear bits, so trailing '1's past the last set bit were not written out.
			while(total.length() < textStart+textSize){
				total += "1";
			}
			String text = total.substring(textStart, textStart+textSize);
					
			
			bicount = addBiToMap(map);
			// makeTree drains the queue it gets, so it is given a fresh one rather than bicount.
			// The tree only matches the encoder's if the nodes are queued in the same order, since
			// equal counts compare as 0.
			node = makeTree(addBiToMap(map));

			save(decode(text), out);
			System.exit(0);

		}	
		else{
			System.out.println("Not enough args, please indicate both input and output files");
			System.exit(1);
		}

	}
	
	  private static byte[] readFile(File file) throws IOException {
		  byte[] bytes = null;
		  if(file != null){
			  bytes = new byte[(int) file.length()];
			    FileInputStream fin = new FileInputStream(file); 
			    DataInputStream din = new DataInputStream(fin); 
			    din.read(bytes); 
			    din.close();		  
		  }
		    return bytes;
		  }
	  
	  /**
	   * Convert the BitSet to a corresponding string 
	   * @param bs
	   * @return string of bitset
	   */
	  static String changeSetToString(BitSet bs){

		  // A set bit becomes '0' and a clear bit becomes '1', the inverse of
		  // HuffmanEncoder.stringToBits. size() is the allocated capacity, so the string runs on
		  // past the data and callers cut out fields by position.
		  StringBuffer sb = new StringBuffer();
		  for(int i = 0; i < bs.size(); i++ ){

		  if( bs.get(i) == true ){
			  sb. append("0");

		  }	  
		  else{
			  sb. append("1");

		  }
		  }
		 
		  String result = sb.toString();
		  return result;
	  }
	  
	  /**
	   * Get the size of map
	   * @param bs
	   * @return
	   */
	  static int getMapSize(BitSet bs){
		  // Reads bits 0..15 with the same inversion, most significant first. All 16 bits set
		  // gives 0.
		  String size = "";
		  for(int i = 0; i < unitSize; i++){
			  if(bs.get(i) == true){
				  size += 0;
			  }
			  else {
				size += 1;
			}
		  }
		  return Integer.parseInt(size, 2);
	  }
	  
	  /**
	   * 
	   * @param string bit string of the stored bigram map
	   * @return priorityqueue with sorted bigrams 
	   * @throws NumberFormatException
	   */
	  static PriorityQueue<Node> addBiToMap(String string) throws NumberFormatException{
			
			// Each 48-bit entry holds an 8-bit char, another 8-bit char and a 32-bit count. The
			// static mapSize must be set before the call, and entries are also written into the
			// static biCountMap.
			String key[] = new String[mapSize];
			int freq[] = new int[mapSize];
			
			for(int i = 0; i < mapSize; i++){

				String keyS = string.substring(i*3*unitSize, i*3*unitSize+unitSize);
				char keyA = (char) Integer.parseInt(keyS.substring(0, 8), 2);
				char keyB = (char) Integer.parseInt(keyS.substring(8, 16), 2);
				key[i] = Character.toString(keyA)+Character.toString(keyB);
				freq[i] = Integer.parseInt(string.substring(i*3*unitSize+unitSize, (i+1)*3*unitSize), 2);
				biCountMap.put(key[i], freq[i]);
			}
			
			PriorityQueue<Node> pq = new PriorityQueue<Node>();
			ArrayList<Node> array = new ArrayList<Node>();
			for(int i = 0; i < key.length; i++){
				Node n = new Node();
				n.setBigram(key[i]);
				n.setFreq(biCountMap.get(key[i]));
				array.add(n);
				
			}
			pq.addAll(array);
			return pq;
	  }

	 /**
	  * 
	  * Make huffman tree 
	  * @param pq
	  * @return root of the tree
	  */
	  static Node makeTree(PriorityQueue<Node> pq){
			// The lower of the two polled nodes goes right and is reached by '1'. A single queued
			// leaf hangs left of a new root, as in HuffmanEncoder.makeTree; an empty queue gives null.
			Node root = new Node();
			while(pq.size() > 1){
				Node tree1 = pq.poll();
				Node tree2 = pq.poll();
				Node merged = new Node();
				merged.setRight(tree1);
				merged.setLeft(tree2);
				merged.setFreq(tree1.getFreq()+tree2.getFreq());
				pq.add(merged);
			}
			root = pq.peek();
			if (root != null && root.isLeaf()){
				root = new Node();
				root.setLeft(pq.peek());
			}
			return root;	
		}

	 /**
	  * 
	  * use this method to walk through the tree to get decoded text
	  * @param string binString
	  * @return string decodedText
	  */
		public static String decode(String string){
			StringBuffer sb = new StringBuffer();
			int i = 0; 
			Node tree;
			//walk through the tree 
			while(i<string.length()){
				// Every code starts again at the root and consumes bits until a leaf is reached,
				// with '0' going left as in Node.setHuffmanCoderString.
				tree = node;
				
				while(!tree.isLeaf()){
					if(string.charAt(i) == '0'){
						tree = tree.getLeft();
						i++;
					}	
					else{
						tree = tree.getRight();
						i++;
					}
				}
				sb.append(tree.getBigram());
			}	
			return sb.toString();
			}

       /***
        * 
        * use this method to check binary string to corresponding string 
        * @param bi binary string  
        * @return temp returns corresponding String
        */
		 public static String binToString(String bi){
			  // Inverse of HuffmanEncoder.changeLengthChar for two chars: each 8-bit half is one
			  // char code.
			  String ch1 = bi.substring(0, 8);
			    String ch2 = bi.substring(8, 16);
			    int charCode = Integer.parseInt(ch1, 2);
			    int charCode2 = Integer.parseInt(ch2, 2);
			    String temp = (new Character((char) charCode).toString()) +
			  (new Character((char) charCode2).toString());
			    return temp;
		  }
		
		/***
		 * Convert Byte array to Bitset 
		 * @param bytes
		 * @return BitSet
		* */
		 public static BitSet fromByteArray(byte[]bytes){
		    	// Inverse of HuffmanEncoder.toByteArray: bit i is read from bit i%8 of the i/8-th
		    	// byte counted from the end. For bit 7 the mask is 128, so the sign-extended byte
		    	// still tests > 0.
		    	BitSet bits = new BitSet();
		    	    for (int i=0; i<bytes.length*8; i++) {
		    	        if ((bytes[bytes.length-i/8-1]&(1<<(i%8))) > 0) {
		    	            bits.set(i);
		    	        }
		    	    }
		    	    return bits;
		    	}
		    
		 /***
		  * add all the huffman code for bigram
		  * @param bigram
		  * @param bitString
		  */
		  public static void addToSymbolMap(String bigram, String bitString){
				symbolTable.put(bigram, bitString);
			}
		    
		    /***
		     * save the file to out file
		     * @param string
		     * @param file
		     * @throws IOException
		     */
		    	public static void save(String string, File file) throws IOException {
		    	String fileName = file.getCanonicalPath();

		    	BufferedWriter myBufferedFileWriter = new BufferedWriter(new FileWriter(fileName));
		    	myBufferedFileWriter.write(string);
		    	myBufferedFileWriter.close();	
		    }

	}
