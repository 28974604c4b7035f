/**
 * Turns a string of hex digits into dump lines: a 4-digit hex offset, a gap, 8 bytes in hex, a
 * gap, then their printable characters.
 */
class HexDump {
// Constants
	public static final String EMPTY = "";
	public static final String COLUMN_GAP = "     ";
	public static final String SPACE = " ";

	public static final int boundary          = 8;  // Number of bytes per line
	public static final int firstByte         = 16; // Weight of the first digit of a byte
	public static final int secByte           = 1;  // Weight of the second digit of a byte
	public static final int byteInterval      = 3;  // Bytes are delimited by a space
	public static final int byteIntervalNoSpaces  = 2;  // Bytes are not delimited
	public static final int indexLen          = 4;  // Number of chars indexing each line
	public static final char nonPrintable     = '.';// Will substitute an ascii 46 for all non-printable chars
	public static final int hexByteLen = 2; // The number of characters representing a byte

	public static String stringToHexDump (String str, boolean usespaces) {
		int count = 0;
		int interval;
		int totalLineSeparatorLength;
		if (usespaces == true) {
			interval = byteInterval;
		} else {
			interval = byteIntervalNoSpaces;
		}
		// Width of a full hex line before the second gap. With spaces, 4+5+8*3-1 = 32. Without,
		// 4+5+8*2-1 = 24. The last byte has no trailing separator.
		totalLineSeparatorLength = indexLen
		                            + (COLUMN_GAP.length())
		                            + (boundary * interval)
		                            - secByte;
		String bufIn = str.trim();
		String hexDump = EMPTY;
		String workingBuffer = EMPTY;
		String ascii = EMPTY;
		String line = EMPTY;
		line = line + formatBytesRead(count) + COLUMN_GAP;
		int length = bufIn.length();
		// After trimming, input shorter than one byte gives an empty dump.
		if (length < hexByteLen) {
			return (hexDump);
		}
		for (int index = 0; index < length; index++) {
				workingBuffer = workingBuffer + bufIn.charAt(index);

				// With spaces each byte takes three characters, such as "4a ". Trimming removes
				// the separator before conversion.
				if ( (index+1) % interval == 0) {
					line = line + workingBuffer;
					ascii = ascii + givePrintable(
								hexByteToInt(workingBuffer.trim())
							);
					workingBuffer = "";
					count++;
					// Every 8 bytes a line ends in CRLF. The next offset is the byte count, so the
					// second line starts "0008".
					if (count % boundary == 0) {
						// A full line: emit it and start the next one
						hexDump = hexDump + line + COLUMN_GAP + ascii + "\r\n";
						ascii = "";
						line = EMPTY + formatBytesRead(count) + COLUMN_GAP;
					}
				}
		}
		// Nothing pending means the input filled whole lines, and the dump ends with CRLF. A
		// partial line is padded and returned without one.
		if (line.length() <= indexLen + COLUMN_GAP.length() && workingBuffer.length() == 0) {
			return (hexDump);
		} else {
			if (workingBuffer.length() > 0) {
				line = line + workingBuffer;
			}
			/*
			 * This condition means a partial line has been formed.
			 * Pad it and give adequate delimiter space.
			 */
			int difference = totalLineSeparatorLength - line.length()+1;
			for (int pad = 0; pad < difference; pad++) {
				line = line + SPACE;
			}
			line = line + COLUMN_GAP;

			if (workingBuffer.length() > 0) {
				String lastByte = workingBuffer.trim();
				// A lone leftover digit is padded with a space. A space counts as 0, so "A"
				// becomes " A", worth 10.
				if (lastByte.length() < hexByteLen)
					lastByte = SPACE + lastByte;
				ascii = ascii + givePrintable(hexByteToInt(lastByte));
			}
			line = line + ascii;
			return (hexDump + line);
		}
	}

	/*
	 * NOTE: input string has to be 2 characters long already, whether
	 * this is because it was padded by a space by the calling
	 * object or the calling object doesn't allow
	 * for non-2 digit hex numbers in the first place.
	 */
	public static int hexByteToInt (String input) {
		return ((hexCharToValue(input.charAt(0))*firstByte) +
			(hexCharToValue(input.charAt(1))*secByte));
	}

	/**
	 * Any non-hex character, a space included, yields 0 rather than an error.
	 */
	public static int hexCharToValue (char candidate) {
		int value = 0;
		if(Character.isDigit(candidate)) {
			value = (candidate - '0');
		} else {
			switch (candidate) {
				case 'a':
				case 'A':
					value = 10;
					break;
				case 'b':
				case 'B':
					value = 11;
					break;
				case 'c':
				case 'C':
					value = 12;
					break;
				case 'd':
				case 'D':
					value = 13;
					break;
				case 'e':
				case 'E':
					value = 14;
					break;
				case 'f':
				case 'F':
					value = 15;
					break;
			}
		}
		return (value);
	}

	public static char givePrintable (int input) {
		char output = nonPrintable;
		// Only codes 32 to 126 are shown as themselves.
		if (input >= ' ' && input <= '~') {
			output = (char) input;
		}
		return (output);
	}

	/**
	 * Pads to at least four hex digits, so 8 gives "0008". Larger offsets grow past four
	 * characters.
	 */
	public static String  formatBytesRead (int input) {
		String working = EMPTY;
		String ret = Integer.toHexString(input);
		for (int i = 0 ; i < indexLen - ret.length(); i++) {
			working = working + '0';
		}
		working = working+ ret;
		return (working);
	}

	public static boolean isHexDigit (char c) {
		if (Character.isDigit(c)) {
			return true;
		} else if (((c >= 'a') && (c <= 'f'))
		   || ((c >= 'A') && (c <= 'F'))) {
			return true;
		} else {
			return false;
		}
	}
}
