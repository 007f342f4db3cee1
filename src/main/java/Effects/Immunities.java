/*
 * Holds the immunity bit flags and turns a combined mask into readable names.
 */
package Effects;

public class Immunities {
	/**
	 * Each flag is a distinct power of two, so several combine with bitwise OR into one mask.
	 */
	public static final int IM_POISON = (1);
	public static final int IM_DISEASE = (2);
	public static final int IM_LIFEDRAIN = (4);
	public static final int IM_COLD = (8);
	public static final int IM_FIRE = (16);
	public static final int IM_FEAR = (32);
	public static final int IM_WEB = (64);
	
	/**
	 * Appends names in fixed flag order, each followed by a space; 17 (Poison and Fire) gives
	 * "Poison Fire " and 0 gives an empty string.
	 */
	public static String getImmunitiesString(int immunities) {
		String immunitiesString = "";
		if ((immunities & IM_POISON) > 0) immunitiesString+="Poison ";
		if ((immunities & IM_DISEASE) > 0) immunitiesString+="Disease ";
		if ((immunities & IM_LIFEDRAIN) > 0) immunitiesString+="Lifedrain ";
		if ((immunities & IM_COLD) > 0) immunitiesString+="Cold ";
		if ((immunities & IM_FIRE) > 0) immunitiesString+="Fire ";
		if ((immunities & IM_FEAR) > 0) immunitiesString+="Fear ";
		if ((immunities & IM_WEB) > 0) immunitiesString+="Web ";

		return immunitiesString;
	}
}
