/*
 * Maps each DifficultyType to its setup values: description lines for the selection screen,
 * starting shop gold and hero hit points taken from PlaySettings, and a newly made starting light
 * source with a set number of turns.
 */
package game;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Lantern;
import Items.LightSource;
import Items.Torch;

public class Difficulty {
	
	public static String getName(DifficultyType type) {
		return type.toString();
	}
	
	/**
	 * The number of lines differs: Children and Geek get four and the others three, and Geek has
	 * no shop-gold line. The default returns a single empty string, reached only for a type
	 * without a case.
	 */
	public static String[] getDescription(DifficultyType type) {		
		switch (type) {
		case Children : {
			String[] description = new String[4];
			description[0] = "Starting with " + getGoldInShop(type) + " gold in the shop.";			
			description[1] = "Equipped with an excellent lamp.";
			description[2] = "Some monsters are easier.";
			description[3] = "Cannot earn achievements.";			
			return description;
		}
		case Easy : {
			String[] description = new String[3];
			description[0] = "Starting with " + getGoldInShop(type) + " gold in the shop.";		
			description[1] = "Equipped with a good lamp.";
			description[2] = "Some monsters are easier.";
			return description;
		}
		case Gamer : {
			String[] description = new String[3];
			description[0] = "Starting with " + getGoldInShop(type) + " gold in the shop.";
			description[1] = "Equipped with an excellent torch.";
			description[2] = "Monsters are at normal strength, e.g. thieves can steal ALL.";
			return description;				
		}
		case Geek : {
			String[] description = new String[4];
			description[0] = "The hero starts in the wilderness (no shopping!).";
			description[1] = "Equipped with a torch.";
			description[2] = "Monsters are at normal strength, e.g. thieves can steal ALL.";
			description[3] = "No bonus gold from achievements.";
			return description;	
		}
		default : {
			String[] description = {""};
			return description;
		}
		}
	}
	
	/**
	 * The default of 0 is reached only for a type without its own case; getHeroStartHP below
	 * follows the same pattern.
	 */
	public static int getGoldInShop(DifficultyType type) {
		switch (type) {
		case Children : return PlaySettings.EASY_GOLD;
		case Easy : return PlaySettings.NORMAL_GOLD;
		case Gamer : return PlaySettings.HARD_GOLD;
		case Geek : return PlaySettings.GEEK_GOLD;
		default : return 0;
		}
	}
	
	public static int getHeroStartHP(DifficultyType type) {
		switch (type) {
		case Children : return PlaySettings.EASY_HP;
		case Easy : return PlaySettings.NORMAL_HP;
		case Gamer : return PlaySettings.HARD_HP;
		case Geek : return PlaySettings.GEEK_HP;
		default : return 0;
		}
	}
	
	/**
	 * Each call makes a new item, with these turn counts: Children gets a 202-turn lantern, Easy a
	 * 152-turn lantern, Gamer a 102-turn torch, and Geek falls into the default for a 52-turn
	 * torch. The casts rely on the factory returning the subclass that matches the requested type.
	 */
	public static LightSource getStartingLightSource(DifficultyType type) {
		switch (type) {
		case Children : {
			Lantern lantern = (Lantern) GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern);
			lantern.turnsLeft = 200+1+1;
			return lantern;
		}
		case Easy : {
			Lantern lantern = (Lantern) GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern);
			lantern.turnsLeft = 100+50+1+1;
			return lantern;
		}
		case Gamer : {
			Torch torch = (Torch) GeneralItem.getNewGeneralItemOfType(GeneralItemType.Torch);
			torch.turnsLeft = 100+1+1;
			return torch;				
		}
		default : {
			Torch torch = (Torch) GeneralItem.getNewGeneralItemOfType(GeneralItemType.Torch);
			torch.turnsLeft = 50+1+1;
			return torch;	
		}
		}
	}
}
