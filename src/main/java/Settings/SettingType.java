package Settings;

/**
 * An enum with values for all configurable settings.
 * 
 */
public enum SettingType {        
        /**
         * Order matters: ordinals index settings arrays and must match the descriptions and
         * default values.
         */
        music,
        sound,
        true_fullscreen,
        enable_monster_animations,
        animation_speed,
        movement_animation_frames,
        battle_animation_frames        
}
