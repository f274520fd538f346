package huffman;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Scanner;
import java.util.Set;

/**
 * This class performs the huffman compression.
 *
 */
public class HuffmanEncoder{

	/**
	 * These statics are shared by the steps in main. convertHashtoBitString reads text and
	 * biCountMap directly.
	 */
	static String text;
	static PriorityQueue<Node> bicount; 
	static Node root = new Node();
	static BitSet bitSet = new BitSet();	
	static Map<String, Integer> biCountMap = new HashMap<String, Integer>();
	static Map<String, String> symbolTable = new HashMap<String, String>();

	public static void main(String[] args ) throws IOException {
	
		if (args.length > 1){
			System.out.println(args[0]);
			File in = new File(args[0]);
			File out = new File(args[1]);

			text = readFile(in);
			ArrayList<String> bigrams = parsesBigrams(text);
			bicount = countBigrams(bigrams);
			root = makeTree(bicount);
			// Fills symbolTable with each leaf's path before convertToBits looks up bigrams. An
			// empty text has no bigrams, so no tree and no codes.
			if (root != null){
				root.generateHuffmanCoderString();
			}

			String textAsBitStrings = convertToBits(text);
			String mapbits = convertHashtoBitString(biCountMap, bigrams);
			// The map header comes first and the text bits after it, in the field order
			// HuffmanDecoder.main reads.
			String master = mapbits+textAsBitStrings;
			BitSet bitset = stringToBits(master);
			byte[] bytes = toByteArray(bitset);
			encode(bytes, out);
			
	         System.exit(0);	
		}

		else{
			System.out.println("Not enough args, please indicate both input and output files");
			System.exit(1);
		}
	}
	
	/**
	 * This Method reads in the file and returns a
	 * string of the files content.
	 * 
	 * @param Takes in a file that will be read for the content for encoding 
	 * @return String of file for encoding
	 * @throws IOException if the file is missing or is not ASCII text
	 */
	static String readFile(File file) throws IOException
	{
	     StringBuilder text = new StringBuilder();
	     // Scanner splits on any line terminator. Every line, the last one included, gets
	     // line.separator appended, so the result always ends with one.
	     String newLine = System.getProperty("line.separator");
	     if(file != null){
	    	 Scanner scanner = new Scanner(file, "ASCII");
	    	 try{
	    		 while (scanner.hasNextLine()){
	    			 text.append(scanner.nextLine() + newLine);
	    		 }
	    		 // Scanner stops at the first byte it cannot decode, as if the file ended there.
	    		 if (scanner.ioException() != null){
	    			 throw scanner.ioException();
	    		 }
	    	 }
	     
	     finally{
	         scanner.close();
	     }
	  }
	     return text.toString();
   }
	
	/**
	 * This method will split the string into a set of 
	 * bigrams.
	 * 
	 * @param Takes in the string of the file for encoding
	 * @return Returns an array list of the individual bigrams
	 */
	static ArrayList<String> parsesBigrams(String text){

		ArrayList<String> bigrams = new ArrayList<String>();		
		// Odd-length text gains a trailing space, which the decoder outputs as part of the last
		// bigram. For example, "this?" becomes "th", "is", "? ".
		text = makeLengthEven(text);
		for(int i = 0; i < text.length(); i+=2){
			   String bigram = text.substring(i, i+2);
		       bigrams.add(bigram);
						}
		return bigrams;
		
	}
	
	/**
	 * Method that performs the bigram count and makes
	 * a Priority queue based on nodes. 
	 * 
	 * @param Takes in the Array list of the bigrams
	 * @return Returns a sorted Priority Queue 
	 */
	static PriorityQueue<Node> countBigrams(ArrayList<String> bigrams){
		
		// The set yields one node per distinct bigram. Counts accumulate in the static biCountMap,
		// so a second call in the same run adds to the earlier counts.
		Set<String> set = new HashSet<String>();
		PriorityQueue <Node> pq = new PriorityQueue<Node>();
		
		for (String word : bigrams){
			    set.add(word);
			    Integer count = biCountMap.get(word);
			    biCountMap.put(word, (count == null) ? 1 : count + 1);
		}
		
		ArrayList<Node> array = new ArrayList<Node>();
		for(int i = 0; i < set.size(); i++){
			Node n = new Node();
			n.setBigram(set.toArray()[i].toString());
			n.setFreq(biCountMap.get(set.toArray()[i]));
			array.add(n);
		}
		pq.addAll(array);
		return pq; 	
	}

	/**
	 * Creates the Huffman Tree
	 * 
	 * @param Takes in a Priority Queue from countBigrams
	 * @return The root of the tree
	 */
static Node makeTree(PriorityQueue<Node> pq){
	 // Must attach polled nodes to the same sides as HuffmanDecoder.makeTree, or the two trees
	 // assign different codes.
	 Node root = new Node();
	 while(pq.size()>1){
		Node tree1 = pq.poll();
		Node tree2 = pq.poll();
		Node merged = new Node();
		merged.setRight(tree1);
		merged.setLeft(tree2);
		merged.setFreq(tree1.getFreq()+tree2.getFreq());
		pq.add(merged);
	}
	 root = pq.peek();
	 // A lone bigram hangs left of a new root, so that its code is "0" and not "".
	 if (root != null && root.isLeaf()){
		root = new Node();
		root.setLeft(pq.peek());
	 }
	 return root;		
}

/**
 * Makes sure that the string of the file
 * is even
 * 
 * @param Takes in the string of the file
 * @return Return the string that is even length always
 */
static String makeLengthEven(String line){
	if (line.length() % 2 == 1)
	 {
	   line+=" ";
	   return line;
	 }
	 else{
		return line;
	 }
}

/**
 * This method will convert the entire encoded string of
 * the text into bits by using the symbolmap.
 * 
 * @param Takes in the string of the file
 * @return Returns the Bitstring that is in place of the
 * text that will be stored to output file
 */
static String convertToBits(String text){
	// Every bigram must already be in symbolTable. Codes are concatenated with no separator, which
	// works because Huffman codes are prefix-free.
	ArrayList<String> bigrams = parsesBigrams(text);
	StringBuffer sb = new StringBuffer();
	for(String bigram: bigrams){
		sb.append(symbolTable.get(bigram));
	}
	return sb.toString();
}

/**
 * This method will convert the bigram map to bit String
 * to be stored at the top of the output Frequency
 * 
 * @param Takes in a map of the frequency of the bigrams,
 * along with the Array List of Bigrams found in the file 
 * @return Returns the Bitstring that is in place of the
 * frequency that will be stored to output file at the top
 */
public static String convertHashtoBitString(Map<String, Integer> map, ArrayList<String> bigrams){

	StringBuffer sb = new StringBuffer();
	int size = map.size();
	// The pad helpers never truncate, so the entry count must stay below 65536 and every char below
	// 256 to keep the fixed field widths. Each count takes 32 bits.
	sb.append(changeLengthCount(Integer.toBinaryString(size)));
		Set<String> set = new HashSet<String>();
		for (String word : bigrams){
		    set.add(word);
	}
		// Entries are written in this set's iteration order. The decoder queues them in that order
		// and relies on it to rebuild the same tree as countBigrams.
		for(int i = 0; i < set.size(); i++){
			String s1 = set.toArray()[i].toString();
			for(int j = 0; j < s1.length(); j++){
				int t = s1.charAt(j);
				String b = changeLengthChar(Integer.toBinaryString(t));
				sb.append(b);	
				}
			// Counts come from the static biCountMap, not from the map argument. The text size is
			// recomputed from the static text.
			String s2 = changeLengthText(Integer.toBinaryString(biCountMap.get(s1)));
			sb.append(s2);		
		}
		int textSize = convertToBits(text).length();
		String textSizeS = changeLengthText(Integer.toBinaryString(textSize));
		sb.append(textSizeS);
		String result = sb.toString();
		return result;
}


/**
 * This method will convert String of bits to a bitset
 * 
 * @param Takes in bit strings
 * @return BItset containing the string
 */
public static BitSet stringToBits(String string){
	int index = 0; 
	char[] arr = string.toCharArray();
	// '0' sets the bit and '1' clears it, which HuffmanDecoder.changeSetToString reverses. The
	// static bitSet is reused, so bits past the string's length keep earlier contents.
	for(int i = 0; i < arr.length; i++){
		if(arr[i] == '0'){
			bitSet.set(index);
			index++;
		}
		else{
			bitSet.set(index, false);
			index++;
		}
	}
	return bitSet;
}

/**
 * Method changes the length of the bitstring
 * to 8 bits.
 * 
 * @param bits bit string of a char code
 * @return Returns the new length of the 8 bit string
 */
public static String changeLengthChar(String bits){
		// Left-pads with zeros to 8 bits, so "1111" becomes "00001111". Longer input is returned
		// unchanged.
		int size = bits.length();
		int diff = 8 - size;
		for(int i = diff; i > 0; i--){
			bits = "0"+bits;
		}
		return bits;
	}

/**
 * Method changes the length of the bit string
 * to 16 bits.
 * 
 * @param bits bit string of the number of map entries
 * @return Returns the new length 16bbit string
 */
public static String changeLengthCount(String bits){
		int size = bits.length();
		int diff = 16 - size;
		for(int i = diff; i > 0; i--){
			bits = "0"+bits;
		}
		return bits;
	}

/**
 * Pads the bit string holding a bigram count or the
 * number of encoded text bits to 32 bits
 * 
 * @param bits bit string of a bigram count or of the number of text bits
 * @return Returns the 32 bit string
 */
public static String changeLengthText(String bits){
		int size = bits.length();
		int diff = 32 - size;
		for(int i = diff; i > 0; i--){
			bits = "0"+bits;
		}
		return bits;
	}

/**
 *  Converts the bytes of a string to a binary string
 * 
 * @param s string to convert
 * @return bits of the string, 8 per byte
 */
public static String bigramtoBinary(String s) {
	byte[] bytes = s.getBytes();
    StringBuilder binary = new StringBuilder();
    for (byte b : bytes)
    {
       int val = b;
       for (int i = 0; i < 8; i++)
       {
          // Takes the top bit and then shifts left, so each byte of the platform default charset
          // is written most significant bit first.
          binary.append((val & 128) == 0 ? 0 : 1);
          val <<= 1;
       }
    }
    return binary.toString();
}
	/** 
	 * Method writes the byte array to the output file
	 * @param Byte array 
	 * @param out out put file
	 * @throws IOException if the file cannot be written
	 */
public static void  encode (byte[] bt , File out) throws IOException{
	
    try
    {
      FileOutputStream file_output = new FileOutputStream(out);
      DataOutputStream data_out = new DataOutputStream(file_output);
      byte[] finalBytes = toByteArray(bitSet);
      data_out.write(finalBytes);
      file_output.close();
	}
	catch (IOException e){ 	
		throw e;
	}
}

/**
 * converts Bitset to byte array
 * 
 * @param bits 
 *            Bitset 
 * 
 * @return byte array containing bits
 */
public static byte[] toByteArray(BitSet bits) {
	// Bit i goes to bit i%8 of the i/8-th byte from the end. length() counts up to the highest set
	// bit, so 16 set bits give 3 bytes with bytes[0] left at 0. HuffmanDecoder.fromByteArray
	// depends on this reversed byte order.
	byte[] bytes = new byte[bits.length()/8+1];
	    for (int i=0; i<bits.length(); i++) {
	        if (bits.get(i)) {
	            bytes[bytes.length-i/8-1] |= 1<<(i%8);
	        }
	    }
	    return bytes;
	}

/**
 * Method to add all the HuffmanCoderString with
 * the bigram character to Symbolmap
 * 
 * 
 */
public static void addToSymbolMap(String bigram, String bitString){
	symbolTable.put(bigram, bitString);
}



}
