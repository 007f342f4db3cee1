/*
 * Builds and describes equippable armour, shields, rings and amulets. The static factories roll
 * four resistance values whose odds rise with the current dungeon level, then pick a concrete
 * subclass with its base protection and detection modifier from the WornItemType. The constructor
 * marks the item magic when the resistances add up to more than zero. The static allowMagicItem
 * flag holds the caller's choice while createWornItem runs and is set back to true afterwards.
 * Instances supply a sale value, status text and level-based enchantment rolls.
 */
package Items.WornItems;

import Enchantments.Enchantment;

import Inventory.EquipmentSlotType;

import Items.Item;
import Items.ItemSubClassType;

import Skills.SkillType;

import game.Game;
import game.GameUtils;

public abstract class WornItem extends Item {
	public static boolean ALLOW_RING_OR_AMULET = true;
	public static boolean DISALLOW_RING_OR_AMULET = false;
	
	WornItemType type;
	public int protection = 0;

	private int detectionModifier = 0;
	public int protectionVsArmorPierce = 0;

	/**
	 * Static, so every instance shares it; createWornItem sets it to its argument before any
	 * constructor runs and sets it back to true once the item is built.
	 */
	protected static boolean allowMagicItem;

	public WornItem(WornItemType type, int protection, int detectionModifier,
			int resistPoison, int resistDisease, int resistFire, int resistCold) {
		super(ItemSubClassType.WornItem);
		this.type = type;
		this.protection = protection;
		this.detectionModifier = detectionModifier;
		this.resistPoison = resistPoison;
		this.resistDisease = resistDisease;
		this.resistFire = resistFire;
		this.resistCold = resistCold;

		// A positive total sets magicItem, e.g. resistances 0, 0, 15, 0 sum to 15; an all-zero
		// roll leaves the inherited flag untouched.
		if (resistPoison + resistDisease + resistFire + resistCold > 0) {
			 magicItem = true;
		 }
	}
	
	@Override
	public int getValue() {
		// Only a negative detection modifier adds value, e.g. cloth armour (protection 1,
		// detection -1, no resistances or immunities) adds 75 + 75 = 150 to the base, while plate
		// (3, 2) adds just 225.
		return super.getValue() + this.protection*75 + protectionVsArmorPierce*2 + (detectionModifier < 0?-detectionModifier*75:0) + getTotalResistances()*2
				+ (immunities > 0? 100 : 0);
	}
	
	@Override
	public String howToUseText() {
		return "Right-Click to Equip " + (hasSpellEnchantment()? "(Select + press 'Use Item' to activate enchantment)" : "");
	}

	/**
	 * For head, chest, hand, leg and boot slots, Cloth and Leather map to their own types and any
	 * other material, null included, maps to Plate; both ring slots give Ring, and any unlisted
	 * slot falls back to Amulet.
	 */
	public static WornItemType getWornItemTypeFromSlotAndMaterial(EquipmentSlotType slot, ArmorMaterial material) {
		WornItemType type;
		
		switch (slot) {
			case Amulet:
				type = WornItemType.Amulet;
				break;
			case Head:
				if (material == ArmorMaterial.Cloth) {
					type = WornItemType.ClothHelm;
				} else if (material == ArmorMaterial.Leather) {
					type = WornItemType.LeatherHelm;
				} else {
					type = WornItemType.PlateHelm;					
				}
				break;
			case Chest:
				if (material == ArmorMaterial.Cloth) {
					type = WornItemType.ClothChest;
				} else if (material == ArmorMaterial.Leather) {
					type = WornItemType.LeatherChest;
				} else {
					type = WornItemType.PlateChest;					
				}
				break;
			case Hand:
				if (material == ArmorMaterial.Cloth) {
					type = WornItemType.ClothGloves;
				} else if (material == ArmorMaterial.Leather) {
					type = WornItemType.LeatherGloves;
				} else {
					type = WornItemType.PlateGloves;					
				}
				break;
			case Legs:
				if (material == ArmorMaterial.Cloth) {
					type = WornItemType.ClothLeggings;
				} else if (material == ArmorMaterial.Leather) {
					type = WornItemType.LeatherLeggings;
				} else {
					type = WornItemType.PlateLeggings;					
				}
				break;
			case Ring1:
				type = WornItemType.Ring;
				break;
			case Ring2:
				type = WornItemType.Ring;
				break;
			case Boots:
				if (material == ArmorMaterial.Cloth) {
					type = WornItemType.ClothBoots;
				} else if (material == ArmorMaterial.Leather) {
					type = WornItemType.LeatherBoots;
				} else {
					type = WornItemType.PlateBoots;					
				}
				break;
			default: // TODO: clear type
				type = WornItemType.Amulet;
				break;
		}
		return type;
	}

	@Override
	public boolean canPickUp() {
		return true;
	}	

	@Override
	public boolean isBackpackItem() {
		return false;
	}

	@Override
	public int getSubTypeOrdinal() {
		return type.ordinal();
	}

	@Override
	public int getItemSubclassImageIndex() {
		return type.ordinal();
	}

	public static int getRandomResistPropertyBasedOnLevel() {
		// The roll is 1..100 and must be strictly below 5 + 5 × level: at level 1 rolls 1–9
		// succeed (9%); at level 19 only a roll of 100 fails; from level 20 every roll succeeds.
		int diceRoll = diceRoller.nextInt(100) + 1;
		int chance = 5 + (Game.getInstance().getDungeonLevel() * 5); // 5% chance per level
		
		if (diceRoll < chance) {
			return diceRoller.nextInt(5)*5 + 10; // 10%, 15%, 20%, 25%, 30% resistance (random)
		}
		return 0;
	}

	public static WornItem createWornItem(WornItemType type) {		
		return createWornItem(type, true);
	}
	
	/**
	 * Keeps building items of random type with magic allowed until one reports isMagic, so at low
	 * dungeon levels it may take many tries.
	 */
	public static WornItem createMagicArmorOfRandomType() {
		WornItem wornItem;
		do
		{
			int index = diceRoller.nextInt(WornItemType.values().length);
			wornItem = createWornItem(WornItemType.values()[index], true);
		} while (!wornItem.isMagic());
		
		return wornItem;
	}

	/** Create Worn Item.
	 * Random resistances (making it magic) are only rolled if allowMagicItem is true.
	 * @param type
	 * @param allowMagicItem
	 * @return
	 */
	public static WornItem createWornItem(WornItemType type, boolean allowMagicItem) {
		WornItem newWornItem = null;
		
		// Set before the switch so it already holds the caller's value while the subclass
		// constructors run.
		WornItem.allowMagicItem = allowMagicItem;
		
		int resistPoison = 0; 
		int resistDisease = 0; 
		int resistFire = 0; 
		int resistCold = 0; 
		
		// When magic is not allowed, all four resistances stay 0, so the constructor never sets
		// the magic flag; otherwise each one is rolled on its own.
		if (allowMagicItem)
		{
			resistPoison = getRandomResistPropertyBasedOnLevel(); 
			resistDisease = getRandomResistPropertyBasedOnLevel(); 
			resistFire = getRandomResistPropertyBasedOnLevel(); 
			resistCold = getRandomResistPropertyBasedOnLevel(); 
		}

		// Each case passes base protection then detection modifier; only the amulet's protection
		// is random (1–3). Every WornItemType value has a case, so newWornItem is set for any
		// non-null type.
		switch (type)
		{
			case PlateChest: newWornItem = new PlateArmor(3, 2, resistPoison, resistDisease, resistFire, resistCold); break;
			case LeatherChest: newWornItem = new LeatherArmor(2, 1, resistPoison, resistDisease, resistFire, resistCold); break;
			case ClothChest: newWornItem = new ClothArmor(1, -1, resistPoison, resistDisease, resistFire, resistCold); break;

			case PlateLeggings: newWornItem = new PlateLeggings(3, 2, resistPoison, resistDisease, resistFire, resistCold); break;
			case LeatherLeggings: newWornItem = new LeatherLeggings(2, 1, resistPoison, resistDisease, resistFire, resistCold); break;
			case ClothLeggings: newWornItem = new ClothLeggings(1, -1, resistPoison, resistDisease, resistFire, resistCold); break;

			case PlateGloves: newWornItem = new PlateGloves(2, 1, resistPoison, resistDisease, resistFire, resistCold); break;
			case LeatherGloves: newWornItem = new LeatherGloves(1, 0, resistPoison, resistDisease, resistFire, resistCold); break;
			case ClothGloves: newWornItem = new ClothGloves(1, -1, resistPoison, resistDisease, resistFire, resistCold); break;

			case PlateBoots: newWornItem = new PlateBoots(2, 1, resistPoison, resistDisease, resistFire, resistCold); break;
			case LeatherBoots: newWornItem = new LeatherBoots(1, 0, resistPoison, resistDisease, resistFire, resistCold); break;
			case ClothBoots: newWornItem = new ClothBoots(0, -1, resistPoison, resistDisease, resistFire, resistCold); break;

			case PlateHelm: newWornItem = new PlateHelm(2, 1, resistPoison, resistDisease, resistFire, resistCold); break;
			case LeatherHelm: newWornItem = new LeatherHelm(1, 0, resistPoison, resistDisease, resistFire, resistCold); break;
			case ClothHelm: newWornItem = new ClothHelm(0, -1, resistPoison, resistDisease, resistFire, resistCold); break;

			case TowerShield:
				newWornItem = new TowerShield(2, 1, resistPoison, resistDisease, resistFire, resistCold); break;
			case RoundShield: newWornItem = new RoundShield(1, 0, resistPoison, resistDisease, resistFire, resistCold); break;

			case Ring: newWornItem = new Ring(1, 0, resistPoison, resistDisease, resistFire, resistCold); break;
			case Amulet: newWornItem = new Amulet(diceRoller.nextInt(3) + 1, 0, resistPoison, resistDisease, resistFire, resistCold); break;
		}	
		
		// Restores the default so later code sees magic allowed again.
		WornItem.allowMagicItem = true;

		// An item built with an empty name prints the type, then the division by zero throws an
		// ArithmeticException so the item is never returned.
		if (newWornItem.getName().equals("")) {
			System.out.printf("WornItem/getNewWornItemOfType: Error, new Worn item with type %s has no name.\n", type.toString());
			int crashMe = 1/0;
		}
		
		return newWornItem;
	}
	
	/**
	 * Picks uniformly among all WornItemType values, with magic resistances allowed.
	 */
	public static WornItem getNewWornItemOfRandomType()	{
		int index = diceRoller.nextInt(WornItemType.values().length);
		return createWornItem(WornItemType.values()[index]);
	}
	
	public String[] getStatusStrings() {
		String[] first = super.getStatusStrings();
		// The armour-piercing suffix only appears when that value is positive, e.g. "Protection: 3
		// (vs Armor Piercing: 20%)".
		String protString = "Protection: " + Integer.toString(protection) + (protectionVsArmorPierce > 0? " (vs Armor Piercing: " + protectionVsArmorPierce + "%)" : ""); 
		// These two lines go after the base item's status lines.
		String[] second = { "Detection Modifier: " + Integer.toString( getDetectionModifier()), protString };
		first = GameUtils.concat(first, second);		
		return first;
	}
	
	private boolean checkChanceToGetSkillEnchantment() {
		// The roll is 1..100 and succeeds at or below 5 + level, e.g. 6% at level 1; from level 95
		// it always succeeds.
		return Item.diceRoller.nextInt(100) + 1  <= 5 + Game.getInstance().getDungeonLevel();
	}
	
	private boolean checkChanceToGetSpellEnchantment() {
		return Item.diceRoller.nextInt(100) + 1 <= 5 + Game.getInstance().getDungeonLevel();
	}

	public void assignSkillEnchantmentRandomly(SkillType[] allowedSkills) {		
		if (checkChanceToGetSkillEnchantment()) {
			// An empty allowedSkills array makes nextInt(0) throw IllegalArgumentException, but
			// only after the chance roll succeeds; the same holds for allowedEnchantments below.
			SkillType skillType = allowedSkills[Item.diceRoller.nextInt(allowedSkills.length)];
			addItemSkill(skillType, true);
		}
	}

	public void assignSpellEnchantmentRandomly(Enchantment[] allowedEnchantments) {
		if (checkChanceToGetSpellEnchantment()) {
			setSpellEnchantment( allowedEnchantments[Item.diceRoller.nextInt(allowedEnchantments.length)]);
		}
	}
	
	public int getDetectionModifier() {
		return detectionModifier;
	}

	protected void setDetectionModifier(int detectionModifier) {
		this.detectionModifier = detectionModifier;		
	}
}
