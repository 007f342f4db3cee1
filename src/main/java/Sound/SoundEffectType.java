/*
 * Names every sound effect the game can queue; walk selects the rotating step clips, and other
 * values are passed to the SoundEffect constructor.
 */
package Sound;

public enum SoundEffectType {

	/**
	 * Requests of this type are ignored by the queue.
	 */
	none,
	walk,
	scroll,
	invoke_magic,
	potion,
	consume_potion,
	weapon_inventory_move,
	general_equipment,
	keys,
	keys_long,
	stairs,	
	crash_wood,
	goldbag,
	open_chest,
	open_door,
	open_door_2,
	book,
	torch_medium,
	torch_short,
	sword,
	bow,
	default_attack,
	hero_getting_hit_1,
	hero_getting_hit_2,
	hero_getting_hit_3,
	hero_female_getting_hit_1,
	hero_female_getting_hit_2,
	hero_died_female,
	hero_died_male,
	goblin_kobold_died,
	orc_troll_ogre_died,
	goblin,
	kobold,
	skeleton,
	spider,
	vampire,
	ogre_grunt,
	troll,
	dragon,
	wizard,
	zombie,
	rat,
	bat,
	bear_short,
	ghost_attack;	
}
