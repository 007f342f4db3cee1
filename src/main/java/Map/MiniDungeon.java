package Map;

import Items.ChestContainer;
import Items.CureDiseasePotion;
import Items.CurePoisonPotion;
import Items.GoldChest;
import Items.GoldSack;
import Items.HealingPotion;
import Items.Item;
import Items.Lantern;
import Items.Torch;
import Items.Scrolls.SpeedScroll;
import Items.Scrolls.TeleportScroll;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import creatures.Monster;
import creatures.MonsterType;

import game.Game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A small special map: the starting shop, or an area behind a mysterious portal. The map uses the
 * block type codes of Builder, border included.
 */
public class MiniDungeon implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum MiniDungeonType {
		StartingShop, ThievesDen
	}

	/** A monster with a fixed position, 0,0 is a random position */
	public static class MonsterPlacement implements Serializable {
		private static final long serialVersionUID = 1L;
		public Monster monster;
		public int x, y;

		public MonsterPlacement(Monster monster, int x, int y) {
			this.monster = monster;
			this.x = x;
			this.y = y;
		}
	}

	/** An item with a fixed position, 0,0 is a random position (not in a shop) */
	public static class ItemPlacement implements Serializable {
		private static final long serialVersionUID = 1L;
		public Item item;
		public int x, y;

		public ItemPlacement(Item item, int x, int y) {
			this.item = item;
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * 14 rows of 14: a sign '$' in the north wall, shop floor inside, and the exit portal 'E' at x
	 * 6, y 12.
	 */
	private static final String[] STARTING_SHOP_MAP = {
		"######$#######",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSSSSSSSS#",
		"#SSSSSESSSSSS#",
		"##############"};

	/**
	 * 20 rows of 20. The exit portal 'E' is at x 16, y 5, and the entry doorway at x 10, y 19.
	 */
	private static final String[] THIEVES_DEN_MAP = {
		"####################",
		"#rrrrr#......#rrrrr#",
		"#rrrrr#..RR..#rrrrr#",
		"#rrrrrO......Orrrrr#",
		"#rrrrr#......#rrrrr#",
		"#rrrrr#...R..#rrErr#",
		"###O###......###O###",
		"#..........RR......#",
		"#..RR..............#",
		"#.......###O###....#",
		"#..R....#rrrrr#..R.#",
		"#.......#rrrrr#....#",
		"#.R.....#rrrrr#....#",
		"#.......#rrrrr#.RR.#",
		"######..###O###....#",
		"#rrrr#.............#",
		"#rrrrO......RR.....#",
		"#rrrr#.............#",
		"#rrrr#.............#",
		"##########O#########"};

	// room squares in the den where the thieves wait, the last one (next to the exit) is for the master thief
	private static final int[][] THIEF_POSITIONS = { {3, 2}, {2, 4}, {16, 2}, {11, 11}, {10, 12}, {2, 16}, {3, 17}, {17, 4} };

	public MiniDungeonType type;
	public String[] descriptionLines;
	public String fileName;
	/**
	 * Changed only by the thieves' den; the starting shop keeps 1.
	 */
	public int tileFloorVariant = 1;
	public boolean addRandomItemSpawns = false;
	public boolean addExitToRandomRoom = false;
	public int heroX = 0, heroY = 0;

	private int size;
	private int[] map;
	private ArrayList<MonsterPlacement> monsterPlacements = new ArrayList<MonsterPlacement>();
	private ArrayList<ItemPlacement> itemPlacements = new ArrayList<ItemPlacement>();

	/**
	 * A mini dungeon of random type, never a shop
	 */
	public MiniDungeon() {
		this(null);
	}

	/**
	 * A mini dungeon of the given type
	 * @param type mini dungeon type, null for a random type that is not a shop
	 */
	public MiniDungeon(MiniDungeonType type) {
		if (type == null) {
			ArrayList<MiniDungeonType> types = new ArrayList<MiniDungeonType>();
			for (MiniDungeonType t : MiniDungeonType.values())
				if (t != MiniDungeonType.StartingShop)
					types.add(t);
			// With the two types shown, this always picks ThievesDen.
			type = types.get(Game.randomRoll(types.size()));
		}
		this.type = type;

		// No default: a type without a case here keeps a null map and size 0.
		switch (type) {
		case StartingShop:
			createStartingShop();
			break;
		case ThievesDen:
			createThievesDen();
			break;
		}
	}

	private void createStartingShop() {
		fileName = "StartingShop";
		descriptionLines = new String[] {
			"Before setting out for the Dark Castle you visit the old shop.",
			"Spend your gold on weapons, armor, potions, scrolls and light.",
			"Walk onto an item to buy it.",
			" ",
			"Leave through the magic exit portal when you are ready."};
		setMap(STARTING_SHOP_MAP);
		// The hero starts on shop floor below the shelves, which use rows 2, 4 and 6.
		heroX = 6;
		heroY = 10;

		// wares, for sale at their value
		ArrayList<Item> wares = new ArrayList<Item>();
		// 28 wares in all: 9 weapons, 9 worn items and 10 potions, scrolls and lights. They are
		// placed 10 a row at x 2..11, with the last 8 on row 6 at x 2..9.
		WeaponType[] weapons = { WeaponType.Dagger, WeaponType.Sword, WeaponType.AxeOneH, WeaponType.Club,
				WeaponType.MorningStar, WeaponType.Bow, WeaponType.WoodenSpear, WeaponType.Staff };
		for (WeaponType w : weapons)
			wares.add(Weapon.createWeapon(w, false));
		wares.add(Weapon.createWeaponOfRandomType(true));

		WornItemType[] wornItems = { WornItemType.LeatherHelm, WornItemType.LeatherChest, WornItemType.LeatherLeggings,
				WornItemType.LeatherBoots, WornItemType.LeatherGloves, WornItemType.RoundShield, WornItemType.ClothHelm,
				WornItemType.ClothChest };
		for (WornItemType w : wornItems)
			wares.add(WornItem.createWornItem(w, false));
		wares.add(WornItem.createWornItem(Game.randomRoll(2) == 0 ? WornItemType.Ring : WornItemType.Amulet, true));

		wares.add(new HealingPotion());
		wares.add(new HealingPotion());
		wares.add(new HealingPotion());
		wares.add(new CurePoisonPotion());
		wares.add(new CureDiseasePotion());
		wares.add(new TeleportScroll());
		wares.add(new SpeedScroll());
		wares.add(new Torch());
		wares.add(new Torch());
		wares.add(new Lantern());

		// shelves of 10 items on rows 2, 4 and 6
		for (int i = 0; i < wares.size(); i++)
			itemPlacements.add(new ItemPlacement(wares.get(i), 2 + i % 10, 2 + 2 * (i / 10)));
	}

	private void createThievesDen() {
		fileName = "ThievesDen";
		// Floor variant 1 or 2.
		tileFloorVariant = Game.randomRoll(2) + 1;
		descriptionLines = new String[] {
			"The portal takes you into a hidden lair.",
			"A gang of goblin thieves keeps its stolen loot here,",
			"and they will gladly steal from you too.",
			" ",
			"Take what you can, and find the exit portal to get back."};
		setMap(THIEVES_DEN_MAP);
		// the hero enters on the doorway in the south wall, never a spawn square
		heroX = 10;
		heroY = 19;
		addRandomItemSpawns = true;

		// 3-4 goblin thieves in the rooms, and their master next to the exit
		ArrayList<int[]> positions = new ArrayList<int[]>();
		// All but the last position, so a plain thief never takes the master's square.
		for (int i = 0; i < THIEF_POSITIONS.length - 1; i++)
			positions.add(THIEF_POSITIONS[i]);
		int numThieves = 3 + Game.randomRoll(2);
		for (int i = 0; i < numThieves; i++) {
			// Removing the drawn square keeps thieves apart; 7 squares are enough for at most 4
			// thieves.
			int[] pos = positions.remove(Game.randomRoll(positions.size()));
			monsterPlacements.add(new MonsterPlacement(Monster.getNewMonsterOfType(MonsterType.Goblin), pos[0], pos[1]));
		}
		int[] masterPos = THIEF_POSITIONS[THIEF_POSITIONS.length - 1];
		monsterPlacements.add(new MonsterPlacement(Monster.getNewMonsterOfType(MonsterType.GoblinElite), masterPos[0], masterPos[1]));

		// stolen loot, on random squares
		int numSacks = 2 + Game.randomRoll(2);
		for (int i = 0; i < numSacks; i++)
			itemPlacements.add(new ItemPlacement(new GoldSack(), 0, 0));
		itemPlacements.add(new ItemPlacement(new ChestContainer(new GoldChest()), 0, 0));
		Weapon stolenWeapon = Weapon.createWeaponOfRandomType(true);
		stolenWeapon.setForSale(false);
		itemPlacements.add(new ItemPlacement(stolenWeapon, 0, 0));
	}

	private void setMap(String[] rows) {
		size = rows.length;
		// The width is taken from the row count too, so the rows must form a square.
		map = Builder.parse(rows);
	}

	/** Type name, exactly "StartingShop" for the starting shop */
	public String getName() {
		return type.name();
	}

	public String getFullName() {
		switch (type) {
		case StartingShop: return "The Starting Shop";
		case ThievesDen: return "The Thieves' Den";
		default: return type.name();
		}
	}

	/** Map width and height in squares */
	public int getSize() {
		return size;
	}

	/** Block type code at map position, the border included */
	public int getMapValue(int x, int y) {
		// Not bounds checked: x and y must lie in 0..size-1.
		return map[y * size + x];
	}

	/** Both types place their own monsters. */
	public boolean useRandomMonsterSpawns() {
		return false;
	}

	public ArrayList<MonsterPlacement> getMonsterPlacements() {
		// Returns the live list, so changes made by the caller change this dungeon.
		return monsterPlacements;
	}

	public ArrayList<ItemPlacement> getItemPlacements() {
		return itemPlacements;
	}

	public boolean isAnyShop() {
		// Only the starting shop; the den's loot is not a shop.
		return type == MiniDungeonType.StartingShop;
	}
}
