/*
 * Card is a plain data holder with no logic. Every field is package-private, so code in this
 * package reads and writes the fields directly. Because floors are saved through Java
 * serialization without a declared serialVersionUID, any change to the fields changes the computed
 * id, and saved floors of the old shape will no longer read back.
 */
package co.bradevo.hiddenrpg;

import java.io.Serializable;

/**
 * One tile of a floor: a monster, a shop item, a reward or loot, placed on the 20x20 field
 * (left/top/right/bottom, inclusive). DungeonFloor.setupTile fills it from MonsterStats; the
 * scene reads it and marks it defeated. Floors are saved with their tiles.
 */
public class Card implements Serializable {
    /** R.string id of its name; for a shop item, the item's name. */
    int nameId;
    /** Face on the face sheet: group code / 100, frame code % 100. */
    int code;
    /** 100 monster, 200 shop, 300 and 500 loot, 400 reward. */
    int kind;
    int level;
    /** AP cost of one attack, doubled (tripled with a type 2 weapon). */
    int evasion;
    int attack;
    int defense;
    /** Frames between the monster's attacks. */
    int speed;
    /** 0, or 10 for an elite: added to its attack and its resistance. */
    int tier;
    int hp;
    int maxHp;
    /** XP for a kill. */
    int skillPoints;
    /** Gold for a kill. */
    int mana;
    int respawnTime;
    int respawnTimer;
    float critRate;
    float guardRate;
    float blockRate;
    int goldDrop;
    float dropRate;
    /** Item code handed to Item.generateLoot. */
    int goldReward;
    float dropMultiplier;
    /** Heart cost. */
    int cost;
    /** Gold price. */
    int value;
    /**
     * For a card holding an item to serialize, the item must be Serializable too.
     */
    Item item;
    int reward1;
    int reward2;
    int reward3;
    int left;
    int top;
    int right;
    int bottom;
    boolean elite;
    boolean defeated;
    /** How often it was used up. */
    int counter;
}
