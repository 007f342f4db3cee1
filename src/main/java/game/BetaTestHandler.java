/*
 * Holds the version label, an append-mode text log, and two limits for a test build: a turn cap
 * and an expiry date checked against time fetched from a network time server over NTP. When a
 * check fails, it fills the public failedInfo array with lines explaining why and echoes them to
 * standard output for callers to display. The log writer is opened on first use by log and is
 * buffered, so saveAndCloseLogfile must run for the text to reach the file.
 */
package game;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class BetaTestHandler {
	
	public static final String VERSION_STRING = "v1.011";
	
	private static final int TURN_LIMIT = 100000;
	
	private static Calendar betaExpiryDate = new GregorianCalendar(2020, 11, 30);
	/**
	 * Null until first opened, and reset to null after closing so the next log call reopens the
	 * file.
	 */
	private static BufferedWriter logFile = null;
	
	public static void openLogfile() {
		try {
			// The true argument appends to an existing log instead of truncating it.
			FileWriter fstream = new FileWriter("logfile.txt", true);
			logFile = new BufferedWriter(fstream);
		} catch (IOException e) {
			System.err.println("Error: " + e.getMessage());
		}
	}
	
	/**
	 * Writes the text exactly as given, without adding a newline. If the file cannot be opened or
	 * written, the text is dropped and only a message goes to standard error.
	 */
	public static void log(String text) {
		if (logFile == null) {
			openLogfile();
			if (logFile == null)
				return;
		}
		try {
			logFile.write(text);
		} catch (IOException ex) {
			System.err.println("Could not write to logfile!");
		}		
	}
	
	public static void saveAndCloseLogfile() {
		if (logFile != null) {
			try {
				logFile.close();
				logFile = null;
			} catch (IOException ex) {
				System.err.println("Could not close logfile!");
			}
		}
	}
	
	public static boolean isTurnLimitReached(int currentTurn) {
		// Strictly greater than: turn 100000 is still allowed and turn 100001 hits the limit.
		if (currentTurn > TURN_LIMIT) {
			String[] infoString = {"Thank you for trying out this game!",
					"This Game Version has reached its maximum Game Turn Limit of " + 
				TURN_LIMIT + " turns.", "Press CONTINUE to exit...", " ",
					"You can restart the game to Play until max turns again OR...",
					"If the game has been officially released - Get the Complete Version.",
					"(... and please don't forget to Vote on Steam Greenlight :-)"
			};
			failedInfo = infoString;
			// Only the first four lines are printed; the full array stays in failedInfo for the
			// caller.
			System.out.println(infoString[0]);
			System.out.println(infoString[1]);
			System.out.println(infoString[2]);
			System.out.println(infoString[3]);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns true only when the server's transmit time is not after the expiry calendar. Any
	 * failed host lookup or request returns false, so without a network connection the check
	 * fails.
	 */
	public static boolean isDateLimitOK() {
		
		try {
			String TIME_SERVER = "utcnist.colorado.edu";
			NTPUDPClient timeClient = new NTPUDPClient();
			InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
			try {
				TimeInfo timeInfo = timeClient.getTime(inetAddress);
				long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time
				Date time = new Date(returnTime);
				
				Calendar c = new GregorianCalendar();
				c.setTime(time);
				// Compares instants; the expiry calendar stands for midnight, local time, at the
				// start of its day.
				if (c.after(betaExpiryDate)) {
					// Calendar months are zero-based, so one is added for display.
					String date = Integer.toString(betaExpiryDate.get(Calendar.YEAR)) + "-" +
					Integer.toString(betaExpiryDate.get(Calendar.MONTH) + 1) + "-" + Integer.toString(betaExpiryDate.get(Calendar.DATE));
					failed("\nThis game version has passed its Beta Test Expiry Date: " + date + ". Please look for a new version to download. \n"); 
					return false;
				}

			} catch (IOException ex) {
					failed("Unable to check beta version info.");
					return false;
			}



		} catch (UnknownHostException ex) {
			failed("Unable to connect to beta version host address.");
			return false;
		}
		return true;
	}

	/**
	 * Null until a check fails; each later failure replaces it with its own lines.
	 */
	public static String[] failedInfo = null;
	
	/**
	 * Puts the given reason first, followed by three fixed lines, and prints all four.
	 */
	private static void failed(String info) {
		String[] infoString = {info, "You need an internet connection during the Beta Test period to check for latest version.", 
								"Only 1 single packet is sent on start-up, and then the connection is closed. ", "Press CONTINUE to exit..."};
		failedInfo = infoString;
		System.out.println(info);
		System.out.println(infoString[1]);
		System.out.println(infoString[2]);
		System.out.println(infoString[3]);
	}
}
