class HexDump {
// Constants
	public static final String str_406 = "";
	public static final String str_407 = "     ";
	public static final String str_408 = " ";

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
		totalLineSeparatorLength = indexLen
		                            + (str_407.length())
		                            + (boundary * interval)
		                            - secByte;
		String bufIn = str.trim();
		String hexDump = new String (str_406);
		String workingBuffer = new String (str_406);
		String ascii = new String (str_406);
		String line = new String (str_406);
		line = line + formatBytesRead(count) + str_407;
		int length = bufIn.length();
		if (length < hexByteLen) {
			return (hexDump);
		}
		for (int index = 0; index < length; index++) {
				workingBuffer = workingBuffer + bufIn.charAt(index);

				if ( (index+1) % interval == 0) {
					line = line + workingBuffer;
					ascii = ascii + givePrintable(
								hexByteToInt(workingBuffer.trim())
							);
					workingBuffer = "";
					count++;
					if (count % boundary == 0) {
						// A full line: emit it and start the next one
						hexDump = hexDump + line + str_407 + ascii + "\r\n";
						ascii = "";
						line = str_406 + formatBytesRead(count) + str_407;
					}
				}
		}
		if (line.length() <= indexLen + str_407.length() && workingBuffer.length() == 0) {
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
			for (int count1 = 0; count1 < difference; count1++) {
				line = line + str_408;
			}
			line = line + str_407;

			if (workingBuffer.length() > 0) {
				String lastByte = workingBuffer.trim();
				if (lastByte.length() < hexByteLen)
					lastByte = str_408 + lastByte;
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
		char output = '.';
		if (input >= ' ' && input <= '~') {
			output = (char) input;
		}
		return (output);
	}

	public static String  formatBytesRead (int input) {
		String working = new String (str_406);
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
