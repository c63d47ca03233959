package co.bradevo.hiddenrpg;

import android.content.Context;

import app.sprite.Button;
import app.sprite.Screen;
import app.sprite.Sprite;
import app.sprite.SpriteSheet;
import app.sprite.TextCache;

import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the overlay dialogs and popups for one frame. Every position is a fixed screen coordinate
 * with the horizontal centre at 240, and the renderer, gl, context and globals must all be set
 * before any draw method runs.
 */
public class GameScene {

    public Context context;
    public Screen renderer;
    /**
     * Stays null until assigned, and every Button draw and text call passes it.
     */
    public GL10 gl = null;
    public boolean dialogOne = false;
    public boolean dialogTwo = false;
    public boolean dialogThree = false;
    public boolean dialogFour = false;
    public boolean paused = false;
    public boolean dialogOpen = false;
    /**
     * Pages are numbered from 1, and currentPage is meant to stay within 1..pageCount.
     */
    public int currentPage = 1;
    public int pageCount = 1;
    public int cursorIndex = 0;
    public int attackAdded = 0;
    public int captureCount = 0;
    public int agilityAdded = 0;
    public String hint = "";
    public float offsetY;
    Locale locale;
    TextCache textRenderer = new TextCache();
    SpriteSheet[] digitSprites = new SpriteSheet[2];
    SpriteSheet background = new SpriteSheet();
    SpriteSheet headerSprite = new SpriteSheet();
    SpriteSheet backdrop = new SpriteSheet();
    SpriteSheet[] icons = new SpriteSheet[3];
    SpriteSheet[] effectSprites = new SpriteSheet[11];
    /**
     * Raw list of the Sprite entries seeded in the dialogThree branch. It is drawn only once the
     * entrance has finished.
     */
    ArrayList discardedItems = new ArrayList<>();
    SpriteSheet badges = new SpriteSheet();
    SpriteSheet areaSprite = new SpriteSheet();
    SpriteSheet[] atlases = new SpriteSheet[6];
    Button[] coinFrames = new Button[2];
    Button[] enemies = new Button[10];
    Button[] cornerSprites = new Button[4];
    Sprite[] cutsceneEffects = new Sprite[5];
    Button[] doorSprites = new Button[2];
    /**
     * Counted in frames. The countdown display treats 60 frames as one second.
     */
    private int cooldown = 0;
    Button[] confirmButtons = new Button[2];
    Button[] changeButtons = new Button[2];
    GlobalValues globals;

    /**
     * At most one dialog is drawn per frame, checked in the order dialogOne, dialogTwo,
     * dialogThree, dialogFour. Each one's content appears only on frames where playBossEntrance()
     * returns true.
     */
    void drawState() {
        if (this.dialogOne) {
            if (playBossEntrance()) {
                this.backdrop.pickCellScaled(this.renderer, 240, 160, 2, 0, 1.0F, 1.0F);
                atlases[3].pickCellScaled(this.renderer, 240, 200, 1, 0, 1.0F, 1.0F);
                // The previous-page arrow is hidden on page 1 and the next-page arrow on the last
                // page. If currentPage is outside 1..pageCount, both arrows show.
                if (this.currentPage != 1) {
                    this.coinFrames[0].alpha = 0.8F;
                    this.coinFrames[0].draw(gl, 0, this.renderer, null);
                }
                if (this.currentPage != this.pageCount) {
                    this.coinFrames[1].alpha = 0.8F;
                    this.coinFrames[1].draw(gl, 0, this.renderer, null);
                }
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 680.0F, 1.0F, 1.0F, 1.0F, 16.0F, this.currentPage + "/" + this.pageCount);
                // Labels exist only for pages 1 to 5. Any other page shows just the "n/m" counter.
                if (this.currentPage == 1) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "첫 번째 페이지");
                } else if (this.currentPage == 2) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "두 번째 페이지");
                } else if (this.currentPage == 3) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "세 번째 페이지");
                } else if (this.currentPage == 4) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "네 번째 페이지");
                } else if (this.currentPage == 5) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 1.0F, 1.0F, 1.0F, 16.0F, "마지막 페이지");
                }
            }
        } else if (this.dialogTwo) {
            if (playBossEntrance()) {
                this.backdrop.pickCellScaled(this.renderer, 240, 160, 3, 0, 1.0F, 1.0F);
                atlases[3].pickCellScaled(this.renderer, 240, 200, 1, 0, 1.0F, 1.0F);
                // The locale is read again every frame, so a language change shows up here without
                // rebuilding the scene.
                this.locale = this.context.getResources().getConfiguration().locale;
                // The button whose language matches the current locale gets style 7 and the others
                // get style 8. enemies[2] is never drawn here.
                if (this.locale.getLanguage().equals("en"))
                    enemies[0].style = 7;
                else
                    enemies[0].style = 8;
                if (this.locale.getLanguage().equals("de"))
                    enemies[1].style = 7;
                else
                    enemies[1].style = 8;
                if (this.locale.getLanguage().equals("ko"))
                    enemies[3].style = 7;
                else
                    enemies[3].style = 8;
                if (this.locale.getLanguage().equals("ja"))
                    enemies[4].style = 7;
                else
                    enemies[4].style = 8;
                enemies[0].draw(this.gl, 0, this.renderer, null);
                enemies[1].draw(this.gl, 0, this.renderer, null);
                enemies[3].draw(this.gl, 0, this.renderer, null);
                enemies[4].draw(this.gl, 0, this.renderer, null);
                atlases[4].pickCellScaled(this.renderer, (int) this.enemies[5].centerX, (int) this.enemies[5].centerY, 1, 1, 1.4F, 1.4F);
                atlases[4].pickCellScaled(this.renderer, (int) this.enemies[6].centerX, (int) this.enemies[6].centerY, 1, 1, 1.4F, 1.4F);
                atlases[4].pickCellScaled(this.renderer, (int) this.enemies[7].centerX, (int) this.enemies[7].centerY, 1, 1, 1.4F, 1.4F);
                // The confirm and cancel buttons and their labels appear only while
                // globals.initialized is set. The same flag drives the third toggle.
                if (this.globals.initialized) {
                    enemies[8].draw(this.gl, 0, this.renderer, null);
                    enemies[9].draw(this.gl, 0, this.renderer, null);
                }
                if (this.globals.soundOn)
                    atlases[4].pickCellScaled(this.renderer, (int) this.enemies[5].centerX, (int) this.enemies[5].centerY, 1, 0, 1.4F, 1.4F);
                if (this.globals.directExit)
                    atlases[4].pickCellScaled(this.renderer, (int) this.enemies[6].centerX, (int) this.enemies[6].centerY, 1, 0, 1.4F, 1.4F);
                if (this.globals.initialized)
                    atlases[4].pickCellScaled(this.renderer, (int) this.enemies[7].centerX, (int) this.enemies[7].centerY, 1, 0, 1.4F, 1.4F);
                this.textRenderer.drawCentered(this.gl, this.renderer, this.enemies[0].centerX, this.enemies[0].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale1));
                this.textRenderer.drawCentered(this.gl, this.renderer, this.enemies[1].centerX, this.enemies[1].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale2));
                this.textRenderer.drawCentered(this.gl, this.renderer, this.enemies[3].centerX, this.enemies[3].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale4));
                this.textRenderer.drawCentered(this.gl, this.renderer, this.enemies[4].centerX, this.enemies[4].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.locale5));
                this.textRenderer.drawScaled(this.gl, this.renderer, 300.0F, this.enemies[5].centerY - 18.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.setting1));
                this.textRenderer.drawScaled(this.gl, this.renderer, 300.0F, this.enemies[6].centerY - 18.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.setting2));
                this.textRenderer.drawScaled(this.gl, this.renderer, 300.0F, this.enemies[7].centerY - 18.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.setting3));
                if (this.globals.initialized) {
                    this.textRenderer.drawCentered(this.gl, this.renderer, this.enemies[8].centerX, this.enemies[8].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 18.0F, this.context.getResources().getString(R.string.confirm));
                    this.textRenderer.drawCentered(this.gl, this.renderer, this.enemies[9].centerX, this.enemies[9].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 18.0F, this.context.getResources().getString(R.string.cancel));
                }
            }
        } else if (this.dialogThree) {
            if (playBossEntrance()) {
                this.backdrop.pickCellScaled(this.renderer, 240, 160, 2, 0, 1.0F, 1.0F);
                atlases[3].pickCellScaled(this.renderer, 240, 200, 1, 0, 1.0F, 1.0F);
                this.atlases[0].pickCellScaled(this.renderer, 128, 304, 0, 0, 0.4F, 0.4F);
                this.atlases[0].pickCellScaled(this.renderer, 128, 414, 0, 0, 0.4F, 0.4F);
                this.atlases[0].pickCellScaled(this.renderer, 128, 524, 0, 0, 0.4F, 0.4F);
                this.icons[0].pickCellScaled(this.renderer, 128, 304, 0, 0, 0.4F, 0.4F);
                this.icons[0].pickCellScaled(this.renderer, 128, 414, 1, 0, 0.4F, 0.4F);
                this.icons[0].pickCellScaled(this.renderer, 128, 524, 2, 0, 0.4F, 0.4F);
                // The cast assumes every element is a Sprite, as the entries added below are.
                for (Sprite item : (ArrayList<Sprite>) this.discardedItems) {
                    item.draw(this.renderer);
                }
                for (int buttonIndex = 0; buttonIndex < cornerSprites.length; buttonIndex++) {
                    cornerSprites[buttonIndex].draw(gl, 0, renderer, null);
                    // The end caps sit 10 px inside the left edge and 9 px inside the right edge.
                    // They use column 4, with row 0 for the left cap and row 1 for the right.
                    atlases[4].pickCellScaled(renderer, cornerSprites[buttonIndex].left + 10, (int) cornerSprites[buttonIndex].centerY, 4, 0, 0.8F, 0.9F);
                    atlases[4].pickCellScaled(renderer, cornerSprites[buttonIndex].right - 9, (int) cornerSprites[buttonIndex].centerY, 4, 1, 0.8F, 0.9F);
                    if (buttonIndex == 0) {
                        this.badges.drawFlipped(this.renderer, (int) cornerSprites[buttonIndex].centerX - 30, (int) cornerSprites[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        drawNumber(this.digitSprites[0], (int) cornerSprites[buttonIndex].centerX, (int) cornerSprites[buttonIndex].centerY - 48, 0, globals.spawnChanceMid, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        this.textRenderer.drawCentered(this.gl, this.renderer, cornerSprites[buttonIndex].centerX, cornerSprites[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.price_heart_0));
                    }
                    if (buttonIndex == 1) {
                        this.badges.drawFlipped(this.renderer, (int) cornerSprites[buttonIndex].centerX - 60, (int) cornerSprites[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        // The figure is split into a base of spawnChanceHigh - 20 followed by a
                        // separate 20. For example, a spawnChanceHigh of 120 shows 100 and 20.
                        drawNumber(this.digitSprites[0], (int) cornerSprites[buttonIndex].centerX - 32, (int) cornerSprites[buttonIndex].centerY - 48, 0, globals.spawnChanceHigh - 20, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        drawNumber(this.digitSprites[0], (int) cornerSprites[buttonIndex].centerX + 24, (int) cornerSprites[buttonIndex].centerY - 48, 4, 20L,0.6F, 0.6F, 1.0F, 16, 0, true);
                        this.textRenderer.drawCentered(this.gl, this.renderer, cornerSprites[buttonIndex].centerX, cornerSprites[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.price_heart_1));
                    }
                    if (buttonIndex == 2) {
                        this.badges.drawFlipped(this.renderer, (int) cornerSprites[buttonIndex].centerX - 60, (int) cornerSprites[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        // Same split as button 1 with 80. For example, a spawnChanceMax of 200
                        // shows 120 and 80.
                        drawNumber(this.digitSprites[0], (int) cornerSprites[buttonIndex].centerX - 32, (int) cornerSprites[buttonIndex].centerY - 48, 0, globals.spawnChanceMax - 80, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        drawNumber(this.digitSprites[0], (int) cornerSprites[buttonIndex].centerX + 24, (int) cornerSprites[buttonIndex].centerY - 48, 4, 80L, 0.6F, 0.6F, 1.0F, 16, 0, true);
                        this.textRenderer.drawCentered(this.gl, this.renderer, cornerSprites[buttonIndex].centerX, cornerSprites[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.price_heart_2));
                    }
                    if (buttonIndex == 3) {
                        this.badges.drawFlipped(this.renderer, (int) cornerSprites[buttonIndex].centerX - 40, (int) cornerSprites[buttonIndex].centerY - 48, 1, 0, 2.0F, 2.0F, 0.0F, 1.0F, 0, false, false);
                        drawNumber(this.digitSprites[0], (int) cornerSprites[buttonIndex].centerX - 12, (int) cornerSprites[buttonIndex].centerY - 48, 0, this.globals.heart, 0.6F, 0.6F, 1.0F, 16, 0, false);
                        this.textRenderer.drawCentered(this.gl, this.renderer, cornerSprites[buttonIndex].centerX, cornerSprites[buttonIndex].centerY - 14.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.updatepurchase));
                    }
                }
                // Runs after the corner buttons so the effects land on top of them.
                updateEffects();
            } else if (this.discardedItems.isEmpty()) {
                Sprite item = new Sprite();
                item.setup(this.effectSprites[7], 0, 0.0F, 128.0F, 304.0F, 0, 0);
                this.discardedItems.add(item);
                item = new Sprite();
                item.setup(this.effectSprites[7], 0, 0.0F, 128.0F, 414.0F, 1, 0);
                this.discardedItems.add(item);
                item = new Sprite();
                item.setup(this.effectSprites[7], 0, 0.0F, 128.0F, 524.0F, 2, 0);
                // Only the third entry is enlarged, to 1.1.
                item.setScale(this.renderer, 1.1F, 1.1F);
                this.discardedItems.add(item);
            }
        } else if (this.dialogFour && playBossEntrance()) {
            backdrop.pickCellScaled(this.renderer, 240, 210, 0, 0, 0.7F, 0.7F);
            if (this.currentPage != 1) {
                coinFrames[0].alpha = 0.8F;
                coinFrames[0].draw(this.gl, 0, this.renderer, null);
            }
            if (this.currentPage != this.pageCount) {
                coinFrames[1].alpha = 0.8F;
                coinFrames[1].draw(this.gl, 0, this.renderer, null);
            }
            this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 680.0F, 1.0F, 1.0F, 1.0F, 16.0F, this.currentPage + "/" + this.pageCount);
            // Credit text exists for pages 1 and 2 only.
            if (this.currentPage == 1) {
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 300.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.credit1));
                this.background.pickCellScaled(this.renderer, 240, 400, 0, 0, 0.5F, 0.5F);
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 464.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.credit2));
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 494.0F, 1.0F, 1.0F, 1.0F, 20.0F, this.context.getResources().getString(R.string.credit3));
                atlases[3].pickCellScaled(this.renderer, 164, 576, 2, 0, 0.6F, 0.6F);
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 560.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.credit4));
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 594.0F, 1.0F, 1.0F, 1.0F, 22.0F, this.context.getResources().getString(R.string.credit5));
            } else if (this.currentPage == 2) {
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 300.0F, 1.0F, 1.0F, 1.0F, 24.0F, "#.Lobby illustration");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 330.0F, 0.7F, 0.7F, 0.7F, 20.0F, "PARK MINJUN");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 370.0F, 1.0F, 1.0F, 1.0F, 24.0F, "#.CreativeMarket.com");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 400.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Vector Gem Hearts Set");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 426.0F, 0.7F, 0.7F, 0.7F, 20.0F, "LetsDoThis Typo Font");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 452.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Speech Bubbles");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 495.0F, 1.0F, 1.0F, 1.0F, 24.0F, "#.GameDevMarket.net");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 525.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Redleaf's RPG Graphics");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 551.0F, 0.7F, 0.7F, 0.7F, 20.0F, "Smooth Gold GUI pack");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 577.0F, 0.7F, 0.7F, 0.7F, 20.0F, "2D MONSTER/CHARACTER FACES");
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 603.0F, 0.7F, 0.7F, 0.7F, 20.0F, "SFX Pack by NightOwl");
            }
        }
    }

    /**
     * Runs the popup as a countdown on timer, one step per call. At exactly 120 it loads the text
     * and sets scale 0.16 and alpha 0.1 without drawing. From 119 to 111 it grows. From 110 to 11
     * it holds. From 10 to 1 it shrinks. At 0 it draws nothing. A timer set above 120 skips the
     * text load and shows the previous hint.
     */
    void animatePopup() {
        if (this.cutsceneEffects[4].timer == 120) {
            String text = this.context.getResources().getString(this.cutsceneEffects[4].textId);
            if (this.globals.language.equals("en") || this.globals.language.equals("de")) {
                this.hint = text;
            } else
                this.hint = text;
            this.cutsceneEffects[4].setScale(this.renderer, 0.16F, 0.16F);
            this.cutsceneEffects[4].alpha = 0.1F;
            this.cutsceneEffects[4].timer--;
        } else if (this.cutsceneEffects[4].timer > 110) {
            // The 9 grow steps take the scale from 0.16 to 1.06 and alpha from 0.1 to 1.0. The
            // hold branch then snaps the scale back to 1.0.
            this.cutsceneEffects[4].scaleX += 0.1F;
            this.cutsceneEffects[4].scaleY += 0.1F;
            this.cutsceneEffects[4].alpha += 0.1F;
            this.cutsceneEffects[4].draw(this.renderer);
            this.cutsceneEffects[4].timer--;
        } else if (this.cutsceneEffects[4].timer > 10) {
            this.cutsceneEffects[4].scaleX = 1.0F;
            this.cutsceneEffects[4].scaleY = 1.0F;
            this.cutsceneEffects[4].alpha = 1.0F;
            this.cutsceneEffects[4].draw(this.renderer);
            if (this.cutsceneEffects[4].textId != 0) {
                // The font size depends on length: more than 24 characters gives 12, 17 to 24
                // gives 14, and 16 or fewer gives 16.
                float fontSize = hint.length() > 24 ? 12.0F : hint.length() > 16 ? 14.0F : 16.0F;
                // The shadow offset is set back to 0,0 right after, so later text calls do not
                // inherit it.
                this.textRenderer.setShadowOffset(128, 80);
                this.textRenderer.drawMultiline(this.gl, this.renderer, this.cutsceneEffects[4].posX, this.cutsceneEffects[4].posY - 42.0F, 0.0F, 0.0F, 0.0F, fontSize, hint, 1);
                this.textRenderer.setShadowOffset(0, 0);
            }
            // Without autoDismiss the timer stays in the hold range, and the popup remains until
            // something else changes timer.
            if (this.cutsceneEffects[4].autoDismiss)
                this.cutsceneEffects[4].timer--;
        } else if (this.cutsceneEffects[4].timer > 0) {
            // The 10 shrink steps take scale and alpha from 1.0 down to 0.0 by timer 1.
            this.cutsceneEffects[4].scaleX -= 0.1F;
            this.cutsceneEffects[4].scaleY -= 0.1F;
            this.cutsceneEffects[4].alpha -= 0.1F;
            this.cutsceneEffects[4].draw(this.renderer);
            this.cutsceneEffects[4].timer--;
        }
    }

    /**
     * Draws the two popup bars and their side buttons. doorSprites[0] shows either its ready icons
     * or a countdown, depending on cooldown.
     */
    void drawPopups() {
        this.cutsceneEffects[0].setScale(this.renderer, 4.0F, 0.8F);
        this.cutsceneEffects[0].draw(this.renderer);
        this.cutsceneEffects[1].setScale(this.renderer, 4.0F, 0.8F);
        this.cutsceneEffects[1].draw(this.renderer);
        this.textRenderer.drawText(this.gl, this.cutsceneEffects[0].posX - 160.0F, this.cutsceneEffects[0].posY - 15.0F, 24.0F, this.context.getResources().getString(R.string.pop0));
        this.textRenderer.drawText(this.gl, this.cutsceneEffects[1].posX - 160.0F, this.cutsceneEffects[1].posY - 15.0F, 24.0F, this.context.getResources().getString(R.string.pop1));
        // A cooldown of 0 means ready: style 0 with the badge and effect icons. Any other value
        // gives style 8 with the remaining time instead.
        if (this.cooldown == 0) {
            this.doorSprites[0].style = 0;
            this.doorSprites[0].draw(this.gl, 0, this.renderer, null);
            this.badges.pickCellScaled(this.renderer, (int) this.doorSprites[0].centerX + 7, (int) this.doorSprites[0].centerY - 4, 2, 0, 1.8F, 1.8F);
            this.effectSprites[7].pickCellScaled(this.renderer, (int) this.doorSprites[0].centerX - 8, (int) this.doorSprites[0].centerY + 2, 0, 0, 0.5F, 0.5F);
        } else {
            this.doorSprites[0].style = 8;
            this.doorSprites[0].draw(this.gl, 0, this.renderer, null);
            // remaining cooldown in whole seconds, rounded up
            this.textRenderer.drawCentered(this.gl, this.renderer, this.doorSprites[0].centerX, this.cutsceneEffects[0].posY - 15.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.cooldown / 60 + 1 + "");
        }
        this.doorSprites[1].draw(this.gl, 0, this.renderer, null);
        this.badges.pickCellScaled(this.renderer, (int) this.doorSprites[1].centerX, (int) this.doorSprites[1].centerY - 3, 11, 0, 2.0F, 2.0F);
        // The end caps are drawn after both buttons so they sit on top of the button edges.
        this.atlases[4].pickCellScaled(this.renderer, this.doorSprites[0].left + 5, (int) this.doorSprites[0].centerY, 2, 0, 0.4F, 0.9F);
        this.atlases[4].pickCellScaled(this.renderer, this.doorSprites[0].right - 3, (int) this.doorSprites[0].centerY, 2, 1, 0.4F, 0.9F);
        this.atlases[4].pickCellScaled(this.renderer, this.doorSprites[1].left + 5, (int) this.doorSprites[1].centerY, 2, 0, 0.4F, 0.9F);
        this.atlases[4].pickCellScaled(this.renderer, this.doorSprites[1].right - 3, (int) this.doorSprites[1].centerY, 2, 1, 0.4F, 0.9F);
    }

    /**
     * Draws the pause and change dialogs. paused takes precedence over dialogOpen. Content appears
     * only on frames where playFinalEntrance() returns true.
     */
    void drawDialogs() {
        if (this.paused) {
            if (playFinalEntrance()) {
                this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 238.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.askbuy));
                this.badges.pickCellScaled(this.renderer, 240, 340, 11, 0, 3.0F, 3.0F);
                this.textRenderer.drawText(this.gl, 180.0F, 400.0F, 20.0F, "[ " + this.context.getResources().getString(R.string.pop1) + " ]");
                // giftCount is shown as a percentage bonus, as in "+5%".
                this.textRenderer.drawText(this.gl, 190.0F, 434.0F, 20.0F, this.context.getResources().getString(R.string.rare) + " +" + this.globals.giftCount + "%");
                this.badges.pickCellScaled(this.renderer, 300, 380, 1, 0, 1.0F, 1.0F);
                // Unlike the instance fields used elsewhere, this value is read from GlobalValues
                // itself.
                drawNumber(this.digitSprites[0], 282, 380, 0, GlobalValues.spawnChanceLow, 0.4F, 0.4F, 1.0F, 11, 2, false);
                this.confirmButtons[0].draw(this.gl, 0, this.renderer, null);
                this.confirmButtons[1].draw(this.gl, 0, this.renderer, null);
                this.textRenderer.drawCentered(this.gl, this.renderer, 160.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.cancel));
                this.textRenderer.drawCentered(this.gl, this.renderer, 320.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.buy));
            }
        } else if (this.dialogOpen && playFinalEntrance()) {
            this.textRenderer.drawCentered(this.gl, this.renderer, 240.0F, 238.0F, 1.0F, 1.0F, 1.0F, 24.0F, this.context.getResources().getString(R.string.askchange));
            // the thousands digit of the item code selects the equipment slot
            switch (this.globals.pendingItem.code / 1000) {
                case 0:
                    if (this.globals.helm != null) {
                        drawItem(this.globals.helm, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.helm, 80, 390, 18, 26);
                    }
                    break;
                case 1:
                    if (this.globals.weapon != null) {
                        drawItem(this.globals.weapon, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.weapon, 80, 390, 18, 26);
                    }
                    break;
                case 2:
                    if (this.globals.armor != null) {
                        drawItem(this.globals.armor, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.armor, 80, 390, 18, 26);
                    }
                    break;
                case 3:
                    if (this.globals.shield != null) {
                        drawItem(this.globals.shield, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.shield, 80, 390, 18, 26);
                    }
                    break;
                case 5:
                    if (this.globals.boots != null) {
                        drawItem(this.globals.boots, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.boots, 80, 390, 18, 26);
                    }
                    break;
                case 6:
                    if (this.globals.rings != null) {
                        drawItem(this.globals.rings, 160, 340, 3.0F, 1.0F);
                        drawItemInfo(this.globals.rings, 80, 390, 18, 26);
                    }
                    break;
            }
            // The new item always takes the right column (x 320) and the equipped one the left (x
            // 160). These match the newone and oldone buttons below.
            drawItem(this.globals.pendingItem, 320, 340, 3.0F, 1.0F);
            drawItemInfo(this.globals.pendingItem, 260, 390, 18, 26);
            this.areaSprite.drawFlipped(this.renderer, 240, 340, 3, 0, 0.6F, 0.6F, 0.0F, 0.6F, 0, false, false);
            // The drift effect starts at the new item's position.
            spawnDrift(320,340, 32, 10);
            this.changeButtons[0].draw(this.gl, 0, this.renderer, null);
            this.textRenderer.drawCentered(this.gl, this.renderer, 160.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.oldone));
            this.changeButtons[1].draw(this.gl, 0, this.renderer, null);
            this.textRenderer.drawCentered(this.gl, this.renderer, 320.0F, 510.0F, 0.0F, 0.0F, 0.0F, 20.0F, this.context.getResources().getString(R.string.newone));
        }
    }
}
