/*
 * StageData holds four parallel arrays indexed by the 34 constants: titles, descriptions, heart
 * rewards and game-service ids. Entry i of each array belongs to achievement i, so adding or
 * reordering one means changing every array and constant in step. Nothing here computes anything;
 * other code looks values up by constant.
 */
package co.bradevo.hiddenrpg;

/**
 * The 34 achievements: their indices into GlobalValues.achievements, the texts the area screen
 * shows for them, the hearts each pays once, and the ids the game services unlock. The tutorial
 * floor (area100) shows the tutorial achievement.
 */
public class StageData {
    /**
     * Indices 0 to 33, each one a position in all four arrays below.
     */
    public static final int stairsUnlock = 0;
    public static final int imbueUnlock = 1;
    public static final int LEVEL_5 = 2;
    public static final int LEVEL_20 = 3;
    public static final int LEVEL_100 = 4;
    public static final int LEVEL_200 = 5;
    public static final int LEVEL_1000 = 6;
    public static final int twoHandedWeapon = 7;
    public static final int shieldEquipped = 8;
    public static final int ringsEquipped = 9;
    public static final int criticalGear = 10;
    public static final int enchantedGear = 11;
    public static final int criticalEnchantedGear = 12;
    public static final int fullCriticalEnchantedSet = 13;
    public static final int weaponCriticalMastery = 14;
    public static final int armorClassMastery = 15;
    public static final int atkMastery = 16;
    public static final int defMastery = 17;
    public static final int lucMastery = 18;
    public static final int foodStackFull = 19;
    public static final int food41Stock = 20;
    public static final int food4000Stock = 21;
    public static final int food4002Stock = 22;
    public static final int food4012Stock = 23;
    public static final int food4013Stock = 24;
    public static final int battleBonus = 25;
    public static final int tutorialFlag = 26;
    public static final int common = 27;
    public static final int series41 = 28;
    public static final int type4005 = 29;
    public static final int type4007 = 30;
    public static final int type4008 = 31;
    public static final int type4018 = 32;
    public static final int shopAchievement = 33;

    /**
     * Resolves to 26, the tutorial achievement's index.
     */
    public static final int currentIndex = tutorialFlag;

    /**
     * Entry i is the title of achievement i. Every array here needs exactly 34 entries.
     */
    public static final int[] titleIds = {
        R.string.ach0, R.string.ach1, R.string.ach2, R.string.ach3, R.string.ach4,
        R.string.ach5, R.string.ach6, R.string.ach7, R.string.ach8, R.string.ach9,
        R.string.ach10, R.string.ach11, R.string.ach12, R.string.ach13, R.string.ach14,
        R.string.ach15, R.string.ach16, R.string.ach17, R.string.ach18, R.string.ach19,
        R.string.ach20, R.string.ach21, R.string.ach22, R.string.ach23, R.string.ach24,
        R.string.ach25, R.string.ach26, R.string.ach27, R.string.ach28, R.string.ach29,
        R.string.ach30, R.string.ach31, R.string.ach32, R.string.ach33};
    public static final int[] descriptionIds = {
        R.string.achdesc0, R.string.achdesc1, R.string.achdesc2, R.string.achdesc3,
        R.string.achdesc4, R.string.achdesc5, R.string.achdesc6, R.string.achdesc7,
        R.string.achdesc8, R.string.achdesc9, R.string.achdesc10, R.string.achdesc11,
        R.string.achdesc12, R.string.achdesc13, R.string.achdesc14, R.string.achdesc15,
        R.string.achdesc16, R.string.achdesc17, R.string.achdesc18, R.string.achdesc19,
        R.string.achdesc20, R.string.achdesc21, R.string.achdesc22, R.string.achdesc23,
        R.string.achdesc24, R.string.achdesc25, R.string.achdesc26, R.string.achdesc27,
        R.string.achdesc28, R.string.achdesc29, R.string.achdesc30, R.string.achdesc31,
        R.string.achdesc32, R.string.achdesc33};
    /**
     * Hearts per achievement, by index. For example, LEVEL_1000 (index 6) pays 50 and tutorialFlag
     * (index 26) pays 5.
     */
    public static final int[] achievementHearts = {
        5, 5, 3, 5, 10, 20, 50, 3, 3, 3, 5, 5, 10, 20, 10, 10, 10, 10, 10, 5, 3, 3, 3, 5, 5,
        3, 5, 3, 3, 5, 5, 5, 10, 3};
    /** The hearts an achievement pays, shown on the area screen. */
    public static final int[] dropRates = achievementHearts;
    /**
     * Entry i is what unlock receives for achievement i. Each id spells its constant's name.
     */
    public static final String[] achievementIds = {
        "stairsUnlock", "imbueUnlock", "LEVEL_5", "LEVEL_20", "LEVEL_100", "LEVEL_200",
        "LEVEL_1000", "twoHandedWeapon", "shieldEquipped", "ringsEquipped", "criticalGear",
        "enchantedGear", "criticalEnchantedGear", "fullCriticalEnchantedSet",
        "weaponCriticalMastery", "armorClassMastery", "atkMastery", "defMastery",
        "lucMastery", "foodStackFull", "food41Stock", "food4000Stock", "food4002Stock",
        "food4012Stock", "food4013Stock", "battleBonus", "tutorialFlag", "common",
        "series41", "type4005", "type4007", "type4008", "type4018", "shopAchievement"};
}
