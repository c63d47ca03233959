/*
 * Holds the whole game state in one Application object: settings, player stats, equipment, the
 * food bag, achievements and the list of dungeon floors, plus static tables that map each area to
 * its linked areas and to the ids placed in it. onCreate opens the "pref" SharedPreferences, fills
 * every field through loadAll and then publishes itself through getInstance. Each settings setter
 * writes its own key at once, while saveAll writes the whole character in one batch, and the floor
 * methods save through a daemon SaveThread. Derived values come from three recalculations:
 * recalcMaxStats from level and def, recalcBonuses from equipped items, and tickRegen for the
 * buffed totals.
 */
package co.bradevo.hiddenrpg;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

public class GlobalValues extends Application {
    /**
     * Starts as an object built with new, which has no prefs and no loaded data; onCreate replaces
     * it with the framework-created Application, so getInstance is only usable for saved state
     * after onCreate has run.
     */
    private static GlobalValues instance = new GlobalValues();
    public static GlobalValues getInstance() {
        return instance;
    }

    // VARIABLES FOR SHARED PREFERENCES
    public SharedPreferences prefs;
    /**
     * Persisted under "NewStart" by setNewStart and read back with a default of true, so a missing
     * key counts as a new start.
     */
    public boolean newStart;
    /**
     * Both default to true in loadAll and are stored by setToggleTop and setToggleBottom, not by
     * saveAll.
     */
    public boolean toggleTop, toggleBottom;
    public boolean soundOn, directExit;
    public String language;
    /**
     * saveAll does not write "GiftCount", so the count only reaches storage through setGiftCount.
     */
    public int giftCount;

    // MAIN VARIABLES
    public int hpNow, hpMax, apNow, apMax, xpNow, xpMax;
    /**
     * Base stats without buffs or equipment; atk, def and luc are the inputs that applyBuff takes
     * percentages of, and def also feeds hpMax in recalcMaxStats.
     */
    public int atk, def, luc;
    /**
     * Recomputed from equipped items by recalcBonuses, so values loaded from "nWC" and "nAC" are
     * replaced at the end of loadAll; lucBonus is saved as "nLUCplus" but only ever rebuilt from
     * the rings slot.
     */
    public int weaponCritical, armorClass, lucBonus;
    public int level = 1, skill, heart, gold;
    /**
     * Pools of points still to restore; tickRegen moves them into hpNow and apNow a few points per
     * call, and applyBuff and fillRegen add to them.
     */
    public int regenHP, regenAP;
    /**
     * Each buff value pairs with a countdown in ticks: applyBuff sets the timer to 1800, and
     * tickRegen counts it down and zeroes the buff once the timer reaches 0.
     */
    public int buffATK, buffDEF, buffLUC, buffATKTimer, buffDEFTimer, buffLUCTimer;
    /**
     * Effective stats, rebuilt on each tickRegen as base plus buff, with lucBonus added to luck
     * only.
     */
    public int totalATK, totalDEF, totalLUC;
    public Item helm, weapon, armor, shield, boots, rings, amulet, charm;
    /** The item that the new-item, gift or shop dialog offers. */
    public Item pendingItem;
    /**
     * Parallel to foodNum: slot i holds one Item and foodNum[i] how many of it the player has,
     * capped at 255 by addFood; a count of 0 marks the slot as free.
     */
    public Item[] foodBag = new Item[10];
    public int[] foodNum = new int[10];
    /**
     * Saved and loaded with the bag and reset to 0 by resetEquipment; nothing else in this class
     * reads it.
     */
    public int foodIndex;
    public boolean loaded = false, initialized = false;

    /**
     * loadAll swaps in the deserialized array, so after a load its length is whatever was saved
     * rather than necessarily 34.
     */
    public boolean[] achievements = new boolean[34]; // List of achievement unlock status
    /**
     * resetEquipment sets this to the area102 string id; it is stored under "warpArea".
     */
    public int warpArea;

    /**
     * Holds DungeonFloor objects; advanceArea trims it to the newest floor and startNewArea and
     * restoreArea clear it to one floor, so currentAreaIndex normally lands on index 0.
     */
    public ArrayList areaList = new ArrayList(); // Recent floors
    /**
     * Holds each floor's encounterId in the order floors were made and is only ever appended to;
     * restoreArea rebuilds the current floor from its last entry.
     */
    public ArrayList areaHistory = new ArrayList(); // IDs of all previous floor layouts
    public int areaNow, areaMax; // Current floor number, max floor reached

    static public int spawnChanceLow = 15;
    static public int spawnChanceMid = 60;
    static public int spawnChanceHigh = 200;
    static public int spawnChanceMax = 480;

    // AREA IDS
    // Each row: a leading number, the area itself, then the areas linked to it
    static public int encounterTable[][] = {
            {
                0,
                R.string.area100,
                R.string.area101,
                R.string.area101,
                R.string.area101,
                R.string.area101,
                R.string.area101,
            },
            {
                0,
                R.string.area101,
                R.string.area102,
                R.string.area102,
                R.string.area102,
                R.string.area102,
                R.string.area102,
            },
            {
                0,
                R.string.area102,
                R.string.area103,
                R.string.area103,
                R.string.area104,
                R.string.area106,
                R.string.area106,
            },
            {
                3,
                R.string.area103,
                R.string.area104,
                R.string.area104,
                R.string.area104,
                R.string.area106,
                R.string.area109,
            },
            {
                5,
                R.string.area104,
                R.string.area103,
                R.string.area103,
                R.string.area101,
                R.string.area106,
                R.string.area107,
            },
            {
                0,
                R.string.area105,
                R.string.area106,
                R.string.area106,
                R.string.area106,
                R.string.area106,
                R.string.area109,
            },
            {
                5,
                R.string.area106,
                R.string.area109,
                R.string.area105,
                R.string.area105,
                R.string.area107,
                R.string.area107,
            },
            {
                0,
                R.string.area107,
                R.string.area108,
                R.string.area108,
                R.string.area108,
                R.string.area108,
                R.string.area108,
            },
            {
                0,
                R.string.area108,
                R.string.area106,
                R.string.area106,
                R.string.area106,
                R.string.area109,
                R.string.area109,
            },
            {
                5,
                R.string.area109,
                R.string.area106,
                R.string.area106,
                R.string.area106,
                R.string.area106,
                R.string.area200,
            },
            {
                0,
                R.string.area200,
                R.string.area201,
                R.string.area201,
                R.string.area201,
                R.string.area201,
                R.string.area201,
                R.string.area201,
            },
            {
                0,
                R.string.area201,
                R.string.area202,
                R.string.area202,
                R.string.area202,
                R.string.area202,
                R.string.area202,
                R.string.area202,
            },
            {
                0,
                R.string.area202,
                R.string.area203,
                R.string.area203,
                R.string.area203,
                R.string.area203,
                R.string.area203,
                R.string.area203,
            },
            {
                0,
                R.string.area203,
                R.string.area204,
                R.string.area204,
                R.string.area204,
                R.string.area204,
                R.string.area204,
                R.string.area213,
            },
            {
                0,
                R.string.area204,
                R.string.area205,
                R.string.area205,
                R.string.area205,
                R.string.area205,
                R.string.area208,
                R.string.area210,
            },
            {
                3,
                R.string.area205,
                R.string.area206,
                R.string.area206,
                R.string.area206,
                R.string.area206,
                R.string.area210,
                R.string.area210,
            },
            {
                5,
                R.string.area206,
                R.string.area205,
                R.string.area205,
                R.string.area200,
                R.string.area207,
                R.string.area200,
                R.string.area212,
            },
            {
                0,
                R.string.area207,
                R.string.area206,
                R.string.area206,
                R.string.area206,
                R.string.area206,
                R.string.area208,
                R.string.area208,
            },
            {
                3,
                R.string.area208,
                R.string.area210,
                R.string.area210,
                R.string.area210,
                R.string.area210,
                R.string.area209,
                R.string.area210,
            },
            {
                0,
                R.string.area209,
                R.string.area210,
                R.string.area210,
                R.string.area210,
                R.string.area210,
                R.string.area210,
                R.string.area210,
            },
            {
                5,
                R.string.area210,
                R.string.area206,
                R.string.area211,
                R.string.area211,
                R.string.area211,
                R.string.area211,
                R.string.area300,
            },
            {
                3,
                R.string.area211,
                R.string.area212,
                R.string.area212,
                R.string.area212,
                R.string.area212,
                R.string.area212,
                R.string.area212,
            },
            {
                0,
                R.string.area212,
                R.string.area206,
                R.string.area206,
                R.string.area206,
                R.string.area206,
                R.string.area206,
                R.string.area300,
            },
            {
                0,
                R.string.area213,
                R.string.area214,
                R.string.area214,
                R.string.area214,
                R.string.area214,
                R.string.area214,
                R.string.area214,
            },
            {
                0,
                R.string.area214,
                R.string.area215,
                R.string.area215,
                R.string.area215,
                R.string.area215,
                R.string.area215,
                R.string.area215,
            },
            {
                0,
                R.string.area215,
                R.string.area216,
                R.string.area216,
                R.string.area216,
                R.string.area216,
                R.string.area216,
                R.string.area216,
            },
            {
                0,
                R.string.area216,
                R.string.area204,
                R.string.area204,
                R.string.area204,
                R.string.area204,
                R.string.area204,
                R.string.area204,
            },
            {
                0,
                R.string.area300,
                R.string.area301,
                R.string.area301,
                R.string.area301,
                R.string.area303,
                R.string.area303,
            },
            {
                5,
                R.string.area301,
                R.string.area303,
                R.string.area302,
                R.string.area302,
                R.string.area300,
                R.string.area303,
            },
            {
                2,
                R.string.area302,
                R.string.area303,
                R.string.area303,
                R.string.area303,
                R.string.area303,
                R.string.area303,
            },
            {
                3,
                R.string.area303,
                R.string.area305,
                R.string.area305,
                R.string.area304,
                R.string.area305,
                R.string.area305,
            },
            {
                0,
                R.string.area304,
                R.string.area305,
                R.string.area305,
                R.string.area301,
                R.string.area305,
                R.string.area305,
            },
            {
                3,
                R.string.area305,
                R.string.area303,
                R.string.area303,
                R.string.area306,
                R.string.area307,
                R.string.area307,
            },
            {
                0,
                R.string.area306,
                R.string.area303,
                R.string.area305,
                R.string.area305,
                R.string.area305,
                R.string.area305,
            },
            {
                0,
                R.string.area307,
                R.string.area308,
                R.string.area308,
                R.string.area308,
                R.string.area308,
                R.string.area305,
            },
            {
                2,
                R.string.area308,
                R.string.area300,
                R.string.area300,
                R.string.area300,
                R.string.area300,
                R.string.area300,
            },
    };

    // AREA CREATOR IDS
    // Each row: the area followed by the ids placed in it
    static public int areaMonsters[][] = {
            {
                    R.string.area100,
                    R.string.mob0,
                    R.string.mob1,
                    R.string.mob2,
                    R.string.mob3,
                    R.string.mob4,
            }, {
                    R.string.area101,
                    R.string.mob5,
                    R.string.mob6,
                    R.string.mob7,
                    R.string.mob8,
                    R.string.mob9,
            }, {
                    R.string.area102,
                    R.string.mob10,
                    R.string.mob11,
                    R.string.mob12,
                    R.string.mob70,
                    R.string.mob14,
                    R.string.imbue,
                    R.string.warp,
            }, {
                    R.string.area103,
                    R.string.mob16,
                    R.string.mob17,
                    R.string.mob16,
                    R.string.mob17,
                    R.string.mob19,
                    R.string.mob20,
                    R.string.mob21,
                    R.string.mob22,
                    R.string.mob24,
            }, {
                    R.string.area104,
                    R.string.mob27,
                    R.string.mob28,
                    R.string.mob29,
                    R.string.mob30,
                    R.string.mob31,
                    R.string.mob32,
                    R.string.mob33,
            }, {
                    R.string.area105,
                    R.string.mob37,
                    R.string.mob38,
                    R.string.mob39,
                    R.string.mob40,
                    R.string.mob41,
                    R.string.mob42,
                    R.string.mob43,
                    R.string.mob44,
                    R.string.mob45,
            }, {
                    R.string.area106,
                    R.string.mob26,
                    R.string.mob27,
                    R.string.mob28,
                    R.string.mob30,
                    R.string.mob32,
                    R.string.mob33,
                    R.string.mob34,
                    R.string.mob35,
                    R.string.mob36,
            }, {
                    R.string.area107,
                    R.string.mob46,
                    R.string.mob47,
                    R.string.mob48,
                    R.string.mob49,
                    R.string.mob50,
                    R.string.warp,
            }, {
                    R.string.area108,
                    R.string.mob51,
                    R.string.mob52,
                    R.string.mob53,
                    R.string.imbue,
                    R.string.mob70,
            }, {
                    R.string.area109,
                    R.string.mob15,
                    R.string.mob16,
                    R.string.mob17,
                    R.string.mob18,
                    R.string.mob22,
                    R.string.mob23,
                    R.string.mob24,
                    R.string.mob25,
            }, {
                    R.string.area200,
                    R.string.mob54,
                    R.string.mob55,
                    R.string.mob56,
                    R.string.mob57,
                    R.string.mob58,
                    R.string.mob59,
                    R.string.mob60,
            }, {
                    R.string.area201,
                    R.string.mob61,
                    R.string.mob62,
                    R.string.mob63,
                    R.string.mob64,
                    R.string.mob62,
                    R.string.mob63,
                    R.string.mob64,
                    R.string.warp,
            }, {
                    R.string.area202,
                    R.string.mob65,
                    R.string.mob66,
                    R.string.mob67,
                    R.string.mob68,
                    R.string.mob66,
                    R.string.mob67,
                    R.string.mob68,
                    R.string.imbue,
            }, {
                    R.string.area203,
                    R.string.mob69,
                    R.string.mob70,
                    R.string.mob70,
                    R.string.mob70,
                    R.string.mob71,
                    R.string.mob72,
                    R.string.mob73,
                    R.string.mob74,
            }, {
                    R.string.area204,
                    R.string.mob90,
                    R.string.mob91,
                    R.string.mob92,
                    R.string.mob93,
            }, {
                    R.string.area205,
                    R.string.mob15,
                    R.string.mob16,
                    R.string.mob17,
                    R.string.mob18,
                    R.string.mob19,
                    R.string.mob23,
                    R.string.mob24,
                    R.string.mob25,
            }, {
                    R.string.area206,
                    R.string.mob94,
                    R.string.mob95,
                    R.string.mob96,
                    R.string.mob97,
                    R.string.mob98,
                    R.string.mob99,
                    R.string.mob100,
                    R.string.mob101,
                    R.string.mob102,
                    R.string.mob103,
                    R.string.mob104,
                    R.string.mob105,
                    R.string.mob106,
                    R.string.mob107,
                    R.string.mob108,
                    R.string.mob109,
                    R.string.mob110,
                    R.string.mob111,
                    R.string.mob112,
            }, {
                    R.string.area207,
                    R.string.mob113,
                    R.string.mob114,
                    R.string.mob115,
                    R.string.mob116,
                    R.string.mob117,
                    R.string.mob118,
            }, {
                    R.string.area208,
                    R.string.mob119,
                    R.string.mob120,
                    R.string.mob121,
                    R.string.mob122,
                    R.string.mob123,
                    R.string.mob124,
                    R.string.mob125,
                    R.string.mob126,
                    R.string.mob127,
            }, {
                    R.string.area209,
                    R.string.mob128,
                    R.string.mob129,
                    R.string.mob130,
                    R.string.mob131,
                    R.string.mob132,
                    R.string.mob133,
                    R.string.imbue,
                    R.string.warp,
            }, {
                    R.string.area210,
                    R.string.mob134,
                    R.string.mob135,
                    R.string.mob136,
                    R.string.mob137,
                    R.string.mob138,
                    R.string.mob139,
                    R.string.mob140,
            }, {
                    R.string.area211,
                    R.string.mob141,
                    R.string.mob142,
                    R.string.mob143,
                    R.string.mob144,
                    R.string.mob145,
                    R.string.mob146,
            }, {
                    R.string.area212,
                    R.string.mob147,
                    R.string.mob148,
                    R.string.mob149,
            }, {
                    R.string.area213,
                    R.string.mob75,
                    R.string.mob76,
                    R.string.mob77,
                    R.string.mob78,
            }, {
                    R.string.area214,
                    R.string.mob79,
                    R.string.mob80,
            }, {
                    R.string.area215,
                    R.string.mob81,
                    R.string.mob82,
                    R.string.mob83,
                    R.string.mob84,
                    R.string.mob84,
                    R.string.mob84,
            }, {
                    R.string.area216,
                    R.string.mob85,
                    R.string.mob86,
                    R.string.mob87,
                    R.string.mob88,
                    R.string.mob89,
            }, {
                    R.string.area300,
                    R.string.mob150,
                    R.string.mob151,
                    R.string.mob152,
                    R.string.mob153,
                    R.string.warp,
            }, {
                    R.string.area301,
                    R.string.mob134,
                    R.string.mob135,
                    R.string.mob136,
                    R.string.mob137,
                    R.string.mob138,
                    R.string.mob139,
                    R.string.mob140,
            }, {
                    R.string.area302,
                    R.string.mob154,
                    R.string.mob155,
            }, {
                    R.string.area303,
                    R.string.mob15,
                    R.string.mob16,
                    R.string.mob17,
                    R.string.mob18,
                    R.string.mob19,
                    R.string.mob20,
                    R.string.mob21,
                    R.string.mob22,
                    R.string.mob23,
                    R.string.mob24,
                    R.string.mob25,
            }, {
                    R.string.area304,
                    R.string.mob156,
                    R.string.mob157,
                    R.string.mob158,
                    R.string.mob159,
                    R.string.mob160,
                    R.string.mob161,
            }, {
                    R.string.area305,
                    R.string.mob162,
                    R.string.mob163,
                    R.string.mob164,
                    R.string.mob165,
                    R.string.mob166,
            }, {
                    R.string.area306,
                    R.string.mob167,
                    R.string.mob168,
                    R.string.mob169,
                    R.string.mob170,
                    R.string.mob171,
                    R.string.mob172,
                    R.string.mob173,
                    R.string.mob174,
                    R.string.mob175,
                    R.string.mob176,
                    R.string.mob177,
                    R.string.mob178,
                    R.string.mob179,
                    R.string.mob180,
                    R.string.mob181,
                    R.string.warp,
            }, {
                    R.string.area307,
                    R.string.mob182,
                    R.string.mob183,
                    R.string.mob184,
                    R.string.mob185,
                    R.string.mob186,
                    R.string.mob187,
                    R.string.mob188,
                    R.string.mob189,
                    R.string.mob191,
                    R.string.imbue,
            }, {
                    R.string.area308,
                    R.string.mob192,
                    R.string.mob193,
                    R.string.mob194,
                    R.string.mob195,
                    R.string.mob196,
                    R.string.mob197,
            },
    };

    /**
     * Writes every character field into one editor and commits them together with apply, which
     * updates the in-memory preferences at once and writes to disk in the background. Settings and
     * gift count are not written here; their setters store them. Object fields are turned into
     * strings with ObjectCodec.serialize inside three separate try blocks, so a failure in one
     * group drops only the rest of that group while the plain ints and the other groups are still
     * applied.
     */
    public void saveAll() {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putInt("nLevel", level);
        edit.putInt("nSkill", skill);
        edit.putInt("nHeart", heart);
        edit.putInt("nGold", gold);

        edit.putInt("nHPnow", hpNow);
        edit.putInt("nHPmax", hpMax);
        edit.putInt("nAPnow", apNow);
        edit.putInt("nAPmax", apMax);
        edit.putInt("nXPnow", xpNow);
        edit.putInt("nXPmax", xpMax);

        edit.putInt("nATK", atk);
        edit.putInt("nDEF", def);
        edit.putInt("nLUC", luc);
        edit.putInt("nWC", weaponCritical);
        edit.putInt("nAC", armorClass);
        edit.putInt("nLUCplus", lucBonus);

        edit.putInt("regenHP", regenHP);
        edit.putInt("regenAP", regenAP);
        edit.putInt("buffATK", buffATK);
        edit.putInt("buffDEF", buffDEF);
        edit.putInt("buffLUC", buffLUC);
        edit.putInt("buffATKtimer", buffATKTimer);
        edit.putInt("buffDEFtimer", buffDEFTimer);
        edit.putInt("buffLUCtimer", buffLUCTimer);
        edit.putInt("totalATK", totalATK);
        edit.putInt("totalDEF", totalDEF);
        edit.putInt("totalLUC", totalLUC);

        // If any serialize call in this block throws, the keys after it in the block (including
        // foodIndex) are not put, while those already put stay in the editor and are still
        // applied.
        try {
            edit.putString("helm", ObjectCodec.serialize(helm));
            edit.putString("weapon", ObjectCodec.serialize(weapon));
            edit.putString("armor", ObjectCodec.serialize(armor));
            edit.putString("shield", ObjectCodec.serialize(shield));
            edit.putString("boots", ObjectCodec.serialize(boots));
            edit.putString("rings", ObjectCodec.serialize(rings));

            edit.putString("foodBag", ObjectCodec.serialize(foodBag));
            edit.putString("foodNum", ObjectCodec.serialize(foodNum));
            edit.putInt("foodIndex", foodIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Kept in its own try so a failure while storing equipment or food does not also lose the
        // achievement flags.
        try {
            edit.putString("ACV", ObjectCodec.serialize(achievements));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Plain ints sit outside the try blocks, so they are stored even when serialization fails.
        edit.putInt("warpArea", warpArea);
        edit.putInt("nAreaNow", areaNow);
        edit.putInt("nAreaMax", areaMax);
        try {
            // areaList is stored whole with its DungeonFloor objects, while areaHistory holds only
            // the id numbers.
            edit.putString("AREAlist", ObjectCodec.serialize(areaList));
            edit.putString("AreaHistory", ObjectCodec.serialize(areaHistory));
        } catch (IOException e) {
            e.printStackTrace();
        }

        edit.apply();
    }

    /**
     * Updates the field and commits the single "GiftCount" key straight away with apply.
     */
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("GiftCount", this.giftCount);
        edit.apply();
    }

    /**
     * Picks the slot from the hundreds part of itemCode: 0 to 9 helm, 10 to 19 weapon, 20 to 29
     * armor, 30 to 39 shield, 40 to 49 goes to the food bag, 50 to 59 boots and 60 to 69 rings.
     * For example 1234 / 100 = 12, so it becomes the weapon. Codes of 7000 and up match no slot,
     * and integer division truncates toward zero, so any negative code above -1000 also yields 0
     * and fills the helm. The old item in a slot is overwritten and this method does not return
     * it.
     */
    public void equip(Item item) {
        if (item.itemCode / 100 < 10) {
            helm = item;
        } else if (item.itemCode / 100 < 20) {
            weapon = item;
        } else if (item.itemCode / 100 < 30) {
            armor = item;
        } else if (item.itemCode / 100 < 40) {
            shield = item;
        } else if (item.itemCode / 100 < 50) {
            // The slot index that addFood returns is ignored, so when the bag is full (99) the
            // food is dropped without any signal to the caller.
            addFood(item);
        } else if (item.itemCode / 100 < 60) {
            boots = item;
        } else if (item.itemCode / 100 < 70) {
            rings = item;
        }
        // Run after every change so weaponCritical, armorClass and lucBonus follow the new gear;
        // for example a two-handed weapon stops the equipped shield from counting.
        recalcBonuses();
    }

    /**
     * Stores the code at once under "Lang"; loadAll falls back to the device locale when the key
     * is missing.
     */
    public void setLanguage(String lang) {
        language = lang;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Lang", lang);
        edit.apply();
    }

    /**
     * Commits only the "NewStart" flag immediately with apply; saveAll never writes it.
     */
    public void setNewStart(boolean newStart) {
        this.newStart = newStart;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("NewStart", this.newStart);
        edit.apply();
    }


    /**
     * Two passes over the ten slots. The first looks for a stored item with the same itemCode and
     * raises its count, stopping at 255, and returns that slot even when the cap kept the count
     * from rising. Only the stored instance is kept; the other fields of f are discarded. The
     * second pass puts f into the first slot whose count is 0 or less. For example with slot 0
     * holding code 4001 ×10, adding 4001 makes it ×11 and returns 0, while adding 4002 fills slot
     * 1 and returns 1. 99 means all slots hold other foods.
     */
    public int addFood(Item f) {
        for (int i = 0; i < foodBag.length; i++) {
            if (foodBag[i] != null) {
                if (foodBag[i].itemCode == f.itemCode) {
                    if (foodNum[i] < 255) foodNum[i]++;
                    return i;
                }
            }
        }
        for (int i = 0; i < foodNum.length; i++) {
            // Free slots are found by count rather than by a null item; takeFood and removeFood
            // clear both together, so the two tests agree for slots emptied by those methods.
            if (foodNum[i] <= 0) {
                foodBag[i] = f;
                foodNum[i] = 1;
                return i;
            }
        }
        return 99;
    }

    /**
     * Reads every field from prefs, so it needs prefs to be set first, as onCreate does. Missing
     * keys give a fresh character: level 1, 10 hearts, 50 gold, 100 HP and AP, and atk, def and
     * luc of 10. Each ObjectCodec group has its own try, and on a failure the fields not yet
     * reached keep their previous values. Stored max values and equipment bonuses are not trusted;
     * the two recalculations at the end rebuild them.
     */
    public void loadAll() {

        newStart = prefs.getBoolean("NewStart", true);
        toggleTop = prefs.getBoolean("ToggleTOP", true);
        toggleBottom = prefs.getBoolean("ToggleBOTTOM", true);
        soundOn = prefs.getBoolean("SoundON", true);
        directExit = prefs.getBoolean("DirectEXIT", false);
        // The fallback is the device locale's language code (such as "en"), so a first run follows
        // the system language until setLanguage stores a choice.
        language = prefs.getString("Lang", getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        giftCount = prefs.getInt("GiftCount", 0);

        // Load character stats
        level = prefs.getInt("nLevel", 1);
        skill = prefs.getInt("nSkill", 0);
        heart = prefs.getInt("nHeart", 10);
        gold = prefs.getInt("nGold", 50);

        hpNow = prefs.getInt("nHPnow", 100);
        hpMax = prefs.getInt("nHPmax", 100);
        apNow = prefs.getInt("nAPnow", 100);
        apMax = prefs.getInt("nAPmax", 100);
        xpNow = prefs.getInt("nXPnow", 0);
        // The loaded xpMax, like hpMax and apMax, is overwritten by recalcMaxStats at the end of
        // this method; at level 1 it becomes 10·1 + 80 = 90, not 30.
        xpMax = prefs.getInt("nXPmax", 30);

        atk = prefs.getInt("nATK", 10);
        def = prefs.getInt("nDEF", 10);
        luc = prefs.getInt("nLUC", 10);
        // These two are only placeholders until recalcBonuses recomputes them from the equipment
        // loaded below.
        weaponCritical = prefs.getInt("nWC", 0);
        armorClass = prefs.getInt("nAC", 0);

        regenHP = prefs.getInt("regenHP", 0);
        regenAP = prefs.getInt("regenAP", 0);
        buffATK = prefs.getInt("buffATK", 0);
        buffDEF = prefs.getInt("buffDEF", 0);
        buffLUC = prefs.getInt("buffLUC", 0);
        buffATKTimer = prefs.getInt("buffATKtimer", 0);
        buffDEFTimer = prefs.getInt("buffDEFtimer", 0);
        buffLUCTimer = prefs.getInt("buffLUCtimer", 0);
        totalATK = prefs.getInt("totalATK", 0);
        totalDEF = prefs.getInt("totalDEF", 0);
        totalLUC = prefs.getInt("totalLUC", 0);

        // Equipment keys default to a null string, while the food arrays default to a freshly
        // serialized empty array, so a missing key yields ten empty slots.
        try {
            helm = (Item) ObjectCodec.deserialize(prefs.getString("helm", null));
            weapon = (Item) ObjectCodec.deserialize(prefs.getString("weapon", null));
            armor = (Item) ObjectCodec.deserialize(prefs.getString("armor", null));
            shield = (Item) ObjectCodec.deserialize(prefs.getString("shield", null));
            boots = (Item) ObjectCodec.deserialize(prefs.getString("boots", null));
            rings = (Item) ObjectCodec.deserialize(prefs.getString("rings", null));

            // The deserialized arrays replace the field arrays, so the bag's length follows the
            // saved data rather than the 10 used by the field initializer.
            foodBag = (Item[]) ObjectCodec.deserialize(prefs.getString("foodBag", ObjectCodec.serialize(new Item[10])));
            foodNum = (int[]) ObjectCodec.deserialize(prefs.getString("foodNum", ObjectCodec.serialize(new int[10])));
            foodIndex = prefs.getInt("foodIndex", 0);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Kept separate so that damaged equipment data does not stop the achievements from
            // loading.
            achievements = (boolean[]) ObjectCodec.deserialize(prefs.getString("ACV", ObjectCodec.serialize(new boolean[34])));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        warpArea = prefs.getInt("warpArea", 0);
        areaNow = prefs.getInt("nAreaNow", 0);
        areaMax = prefs.getInt("nAreaMax", 0);
        try {
            // Both lists get their own try blocks, so one unreadable list does not keep the other
            // from loading.
            areaList = (ArrayList) ObjectCodec.deserialize(prefs.getString("AREAlist", ObjectCodec.serialize(new ArrayList())));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            areaHistory = (ArrayList) ObjectCodec.deserialize(prefs.getString("AreaHistory", ObjectCodec.serialize(new ArrayList())));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Must run after the level, def and equipment loads above; for example level 3 and def 12
        // give hpMax = 90 + 15 + 5·3 = 110 and xpMax = 110.
        recalcMaxStats();
        recalcBonuses();
    }

    /**
     * Builds the next floor from the current one and replaces it. Direction 0 passes 0 for both
     * the previous id and the streak; any other direction passes the current floor's encounterId
     * and streak. The new id is appended to areaHistory and the floor to areaList, which is then
     * cut back to that newest floor. areaNow and areaMax are not changed here, then state is saved
     * on a background thread.
     */
    public void advanceArea(int direction) {
        int hist;
        int areamax;
        if (direction == 0) {
            hist = 0;
            areamax = 0;
        } else {
            // Both values must be read before the new floor is added, since currentAreaIndex
            // depends on the list size; with direction 0 the list is not read at all, so that
            // branch also works on an empty areaList.
            hist = currentAreaId();
            areamax = currentAreaLevel();
        }
        DungeonFloor newArea = new DungeonFloor(direction, hist, areamax, level); // new room / area
        areaHistory.add((int) newArea.encounterId);
        areaList.add(newArea);
        // Removing the head leaves exactly one floor, which keeps currentAreaIndex at 0 as long as
        // areaNow equals areaMax.
        if (areaList.size() > 1) {
            areaList.remove(0);
        }
        SaveThread task = new SaveThread(this);
        // setDaemon must come before start, because Thread throws IllegalThreadStateException if
        // it is called on a running thread; as a daemon the save thread does not keep the VM
        // alive.
        task.setDaemon(true);
        task.start();
    }

    /**
     * Stores the top toggle immediately under "ToggleTOP"; loadAll defaults it to true.
     */
    public void setToggleTop(boolean toggle) {
        toggleTop = toggle;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("ToggleTOP", toggleTop);
        edit.apply();
    }

    /**
     * Opens a floor one deeper than any reached so far: areaMax grows by 1 and areaNow jumps to
     * it, the list is cleared to hold only the new floor, and its encounterId goes into the
     * history. After this currentAreaIndex is 1 − 1 − 0 = 0. The save then runs on a daemon
     * SaveThread.
     */
    public void startNewArea(int parent) {
        areaMax++;
        areaNow = areaMax;
        DungeonFloor newArea = new DungeonFloor(areaNow, parent);
        areaList.clear();
        areaList.add(newArea);
        areaHistory.add(newArea.encounterId);
        SaveThread task = new SaveThread(this);
        task.setDaemon(true);
        task.start();
    }

    /**
     * Stores the bottom toggle immediately under "ToggleBOTTOM"; loadAll defaults it to true.
     */
    public void setToggleBottom(boolean toggle) {
        toggleBottom = toggle;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("ToggleBOTTOM", toggleBottom);
        edit.apply();
    }

    /**
     * Accepts only items with itemCode 4000 to 4999 and uses the item's hands field as the buff
     * kind. Kind 0 adds the flat restore values to the regen pools. Kinds 11 and 12 add a
     * percentage of hpMax or apMax, so hpMax 150 at 20 adds 30. Kinds 21 to 23 set the buff to a
     * percentage of the base stat and restart its timer at 1800, so a new buff replaces the old
     * one instead of stacking; atk 12 at 25 gives 300 / 100 = 3. Any other kind changes nothing
     * and returns false. The totals only pick up buffs on the next tickRegen.
     */
    public boolean applyBuff(Item buff) {
        if (buff == null || buff.itemCode / 1000 != 4) return false;
        boolean applied = true;
        switch (buff.hands) {
            case 0:
                regenHP += buff.healthRestore;
                regenAP += buff.manaRestore;
                break;
            case 11:
                regenHP += hpMax * buff.bonusValue / 100; // regen
                break;
            case 12:
                regenAP += apMax * buff.bonusValue / 100;
                break;
            case 21: // attack
                buffATK = atk * buff.bonusValue / 100;
                buffATKTimer = 1800;
                break;
            case 22: // defense
                buffDEF = def * buff.bonusValue / 100;
                buffDEFTimer = 1800;
                break;
            case 23: // luck
                buffLUC = luc * buff.bonusValue / 100;
                buffLUCTimer = 1800;
                break;
            default:
                applied = false;
        }
        return applied;
    }

    /**
     * Sends the character back to level 1 with 50 gold and base stats of 10. Hearts are kept
     * unless negative, in which case they are set to 0. Achievements, regen pools, buffs and
     * floors are left as they are, and nothing is written to preferences here.
     */
    public void resetStats() {
        level = 1;
        skill = 0;
        if (heart < 1) heart = 0;
        gold = 50;

        atk = 10;
        def = 10;
        luc = 10;
        // Must run before hpNow and apNow are filled, so they take the new maxima: level 1 and def
        // 10 give hpMax 90 + 5 + 5 = 100.
        recalcMaxStats();
        hpNow = hpMax;
        apNow = apMax;
        xpNow = 0;

        // Runs before recalcBonuses so the bonuses are computed from the starting dagger and armor
        // rather than the old gear.
        resetEquipment();
        recalcBonuses();
    }

    /**
     * Commits "nHeart" right away, unlike spendHeart, which only changes memory until the next
     * saveAll; amount is not checked, so a negative value lowers the count.
     */
    public void addHeart(int amount) {
        heart += amount;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("nHeart", heart);
        edit.apply();
    }

    /**
     * Stores the sound flag at once under "SoundON"; loadAll defaults it to true.
     */
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("SoundON", this.soundOn);
        edit.apply();
    }

    /**
     * hpMax grows 5 per level and 5 per def point above 9, so level 1 with def 10 gives 100 and
     * def below 9 lowers it. apMax is fixed at 100 and xpMax is 10 per level plus 80. hpNow and
     * apNow are not clamped here.
     */
    public void recalcMaxStats() {
        hpMax = 90+5*level + 5*(def-9);
        apMax = 100;
        xpMax = 10*level + 80;
    }

    /**
     * Stores the exit flag at once under "DirectEXIT"; loadAll defaults it to false.
     */
    public void setDirectExit(boolean exit) {
        directExit = exit;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("DirectEXIT", directExit);
        edit.apply();
    }

    /**
     * Only memory changes, so the spend reaches storage with the next saveAll or addHeart; an
     * amount of 0 always succeeds.
     */
    public boolean spendHeart(int amount) { // Spend hearts, if enough are available
        if (heart >= amount) {
            heart -= amount;
            return true;
        }
        return false;
    }

    /**
     * Adds the missing HP and AP to the regen pools so tickRegen refills them over time; at 60 of
     * 100 HP, 40 is added on top of any regen already pending, and the surplus is still drained
     * later while hpNow stays capped.
     */
    public void fillRegen() {
        regenHP += (hpMax - hpNow);
        regenAP += (apMax - apNow);
    }

    /**
     * Takes gold only when the full amount is there, returning false and leaving gold untouched
     * otherwise; the change is stored only with the next saveAll.
     */
    public boolean spendGold(int amount) {
        if (gold >= amount) {
            gold -= amount;
            return true;
        }
        return false;
    }

    /**
     * Hands out one unit from a slot: the count drops by one, and taking the last unit clears both
     * the item and the count. An empty slot returns null, and an index outside the bag throws
     * ArrayIndexOutOfBoundsException.
     */
    public Item takeFood(int index) {
        Item it = foodBag[index];
        if (foodBag[index] != null) {
            if (foodNum[index] > 1) {
                foodNum[index]--;
            } else {
                foodBag[index] = null;
                foodNum[index] = 0;
            }
        } else {
            it = null;
        }
        return it;
    }

    /**
     * Gives the starting kit: the base dagger and armor, empty helm, shield, boots and rings, and
     * 10 units of basic food in slot 0 with every other slot cleared. Bonuses are not recalculated
     * here; resetStats calls recalcBonuses afterwards.
     */
    public void resetEquipment() {
        warpArea = 0;
        weapon = Item.createDagger(1, 1, 1, 12);
        armor = Item.createArmor(1, 1, 1, 2);
        helm = null;
        shield = null;
        boots = null;
        rings = null;
        for (int i = 0; i < foodBag.length; i++) {
            if (i == 0) {
                foodBag[i] = Item.createFood(1,0,0,0);
                foodNum[i] = 10;
            }else {
                foodBag[i] = null;
                foodNum[i] = 0;
            }
        }
        foodIndex = 0;
        warpArea = R.string.area102; // Starting warp area
    }

    /**
     * Rebuilds the three bonuses from zero on every call, so repeated calls do not pile up. Helm,
     * armor, shield and boots defense add into armorClass, weapon power into weaponCritical, and
     * the ring's ringStat into lucBonus, with empty slots adding nothing. For example armor 2 and
     * shield 3 with a weapon whose hands is 2 give armorClass 2, because the shield is skipped.
     */
    public void recalcBonuses() {
        int wc = 0, ac = 0, lc = 0;
        if (helm != null)    ac  += helm.defense;
        if (weapon != null)  wc  += weapon.power;
        if (armor != null)   ac  += armor.defense;
        if (shield != null) {
            // a two-handed weapon ignores the shield
            if (weapon != null && weapon.hands == 2) {
                ac += 0;
            } else {
                ac += shield.defense;
            }
        }
        if (boots != null)   ac  += boots.defense;
        if (rings != null)   lc  += rings.ringStat;

        weaponCritical = wc;
        armorClass = ac;
        lucBonus = lc;
    }

    /**
     * Throws away the whole stack in that slot whatever its count, which frees the slot for
     * addFood; an already empty slot is left as it is.
     */
    public void removeFood(int position) {
        if (foodBag[position] != null) {
            foodBag[position] = null;
            foodNum[position] = 0;
        }
    }

    /**
     * Returns to the deepest floor by rebuilding it from the last id in areaHistory, leaving the
     * history unchanged so repeated restores do not grow it. An empty history makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    public void restoreArea() {
        areaNow = areaMax;
        DungeonFloor newArea = new DungeonFloor(areaNow, (int) areaHistory.get(areaHistory.size()-1));
        areaList.clear();
        areaList.add(newArea);
        SaveThread task = new SaveThread(this);
        task.setDaemon(true);
        task.start();
    }

    /* section for changing room data */
    public int currentAreaIndex() {
        // Last list index minus how far areaNow is below areaMax; with one floor and areaNow ==
        // areaMax this is 0, while areaNow one below areaMax gives -1 and the getters below then
        // throw.
        return areaList.size() - 1 - (areaMax - areaNow);
    }

    public int currentAreaId() {
        // Throws if areaList is empty or the index is out of range; advanceArea avoids calling it
        // when direction is 0.
        return ((DungeonFloor)areaList.get(currentAreaIndex())).encounterId;
    }

    public int currentAreaLevel() {
        // Returns the current floor's streak, which advanceArea passes on to the next floor it
        // builds.
        return ((DungeonFloor)areaList.get(currentAreaIndex())).streak;
    }

    public boolean isCurrentAreaFlagged() {
        boolean tmp = false;
        // Unlike the other getters, any failure here, such as an empty list, is caught and
        // reported as false.
        try { tmp = ((DungeonFloor)areaList.get(currentAreaIndex())).generated; } catch (Exception e) { e.printStackTrace(); }
        return tmp;
    }

    public ArrayList currentAreaList() {
        // Returns the floor's tiles field itself, so changes made by the caller go straight into
        // the floor stored in areaList.
        return ((DungeonFloor)areaList.get(currentAreaIndex())).tiles;
    }

    /* section about regen */
    public void tickRegen() {
        // Meant to run once per game tick. HP regen moves one point per call, two when hpMax is at
        // least 200 and three at 400 or more; points are used up even when HP is already full. For
        // example hpMax 250, regen 5 and HP 249 end at regen 3 and HP 250. AP always moves one
        // point. A buff set to 1800 survives 1800 calls and is cleared on the next.
        if (regenHP > 0) {
            regenHP--;
            if (hpNow < hpMax) hpNow++;
            if (hpMax >= 200) {
                if (regenHP > 0) {
                    regenHP--;
                    if (hpNow < hpMax) hpNow++;
                }
            }
            if (hpMax >= 400) {
                if (regenHP > 0) {
                    regenHP--;
                    if (hpNow < hpMax) hpNow++;
                }
            }
        }
        if (regenAP > 0) {
            regenAP--;
            if (apNow < apMax) apNow++;
        }
        if (buffATKTimer > 0) {
            buffATKTimer--;
        }else {
            buffATK = 0;
            buffATKTimer = 0;
        }
        if (buffDEFTimer > 0) {
            buffDEFTimer--;
        }else {
            buffDEF = 0;
            buffDEFTimer = 0;
        }
        if (buffLUCTimer > 0) {
            buffLUCTimer--;
        } else {
            buffLUC = 0;
            buffLUCTimer = 0;
        }
        // The totals are rebuilt only here, so changes from applyBuff or recalcBonuses appear
        // after the next tick.
        totalATK = atk + buffATK;
        totalDEF = def + buffDEF;
        totalLUC = luc + buffLUC + lucBonus;
    }

    @Override
    public void onCreate() {
        // The opening order matters: prefs must exist before loadAll reads it, and the context is
        // attached by then, which loadAll needs for the device locale.
        super.onCreate();
        prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        loadAll();
        // Set after loading, so from here getInstance returns this framework-created Application
        // with its data in place.
        instance = this;
    }

}
