/*
 * Lists every kind of worn item; its ordinals serve as subtype and image indexes.
 */
package Items.WornItems;

public enum WornItemType {
	PlateHelm,
	ClothHelm,
	LeatherHelm,
	
	PlateChest,
	LeatherChest,
	ClothChest,
	
	PlateLeggings,
	LeatherLeggings,
	ClothLeggings,
	
	PlateBoots,
	LeatherBoots,
	ClothBoots,
	
	PlateGloves,
	LeatherGloves,
	ClothGloves,
	
	TowerShield,
	RoundShield,
	
	Ring,
	Amulet
}
