/*
 * A fixed, ordered list of drawable resource IDs for weather, animals, plants and sky. It is built
 * once in a static initializer and reachable through one public static field. Callers index the
 * list directly, so an entry's index comes only from its place in the add sequence. Inserting a
 * line here shifts every later index by one.
 */
package com.solberix.emoji.mapping;

import com.almebex.src.R;

import java.util.ArrayList;

public class EmojiDrawableArrayListNatureCategory {

    /**
     * Holds 115 entries after initialization: index 0 is R.drawable.sunny and index 114 is
     * R.drawable.squirrel.
     */
    public static ArrayList<Integer> emojiNature;

    static {
        // The JVM runs this static block once, before any other class reads the field. Each add
        // boxes the int ID into an Integer.
        emojiNature = new ArrayList<Integer>();
        emojiNature.add(R.drawable.sunny);
        emojiNature.add(R.drawable.umbrella);
        emojiNature.add(R.drawable.cloud);
        emojiNature.add(R.drawable.snowflake);
        emojiNature.add(R.drawable.snowman);
        emojiNature.add(R.drawable.zap);
        emojiNature.add(R.drawable.cyclone);
        emojiNature.add(R.drawable.foggy);
        emojiNature.add(R.drawable.ocean);
        // Weather entries fill indexes 0 to 8, from sunny to ocean. Animals start here at index 9
        // with cat.
        emojiNature.add(R.drawable.cat);
        emojiNature.add(R.drawable.dog);
        emojiNature.add(R.drawable.mouse);
        emojiNature.add(R.drawable.hamster);
        emojiNature.add(R.drawable.rabbit);
        emojiNature.add(R.drawable.wolf);
        emojiNature.add(R.drawable.frog);
        emojiNature.add(R.drawable.tiger);
        emojiNature.add(R.drawable.koala);
        emojiNature.add(R.drawable.bear);
        emojiNature.add(R.drawable.pig);
        emojiNature.add(R.drawable.pig_nose);
        // cow at index 21 and cow2 at index 50 are separate drawables. The same holds for pairs
        // such as tiger at 16 and tiger2 at 54, so a name and its numbered form do not sit side by
        // side.
        emojiNature.add(R.drawable.cow);
        emojiNature.add(R.drawable.boar);
        emojiNature.add(R.drawable.monkey_face);
        emojiNature.add(R.drawable.monkey);
        emojiNature.add(R.drawable.horse);
        emojiNature.add(R.drawable.racehorse);
        emojiNature.add(R.drawable.camel);
        emojiNature.add(R.drawable.sheep);
        emojiNature.add(R.drawable.elephant);
        emojiNature.add(R.drawable.panda_face);
        emojiNature.add(R.drawable.snake);
        emojiNature.add(R.drawable.bird);
        emojiNature.add(R.drawable.baby_chick);
        emojiNature.add(R.drawable.hatched_chick);
        emojiNature.add(R.drawable.hatching_chick);
        emojiNature.add(R.drawable.chicken);
        emojiNature.add(R.drawable.penguin);
        emojiNature.add(R.drawable.turtle);
        emojiNature.add(R.drawable.bug);
        emojiNature.add(R.drawable.honeybee);
        emojiNature.add(R.drawable.ant);
        emojiNature.add(R.drawable.beetle);
        emojiNature.add(R.drawable.snail);
        emojiNature.add(R.drawable.octopus);
        emojiNature.add(R.drawable.tropical_fish);
        emojiNature.add(R.drawable.fish);
        emojiNature.add(R.drawable.whale);
        emojiNature.add(R.drawable.whale2);
        emojiNature.add(R.drawable.dolphin);
        emojiNature.add(R.drawable.cow2);
        emojiNature.add(R.drawable.ram);
        emojiNature.add(R.drawable.rat);
        emojiNature.add(R.drawable.water_buffalo);
        emojiNature.add(R.drawable.tiger2);
        emojiNature.add(R.drawable.rabbit2);
        emojiNature.add(R.drawable.dragon);
        emojiNature.add(R.drawable.goat);
        emojiNature.add(R.drawable.rooster);
        emojiNature.add(R.drawable.dog2);
        emojiNature.add(R.drawable.pig2);
        emojiNature.add(R.drawable.mouse2);
        emojiNature.add(R.drawable.ox);
        emojiNature.add(R.drawable.dragon_face);
        emojiNature.add(R.drawable.blowfish);
        emojiNature.add(R.drawable.crocodile);
        emojiNature.add(R.drawable.dromedary_camel);
        emojiNature.add(R.drawable.leopard);
        emojiNature.add(R.drawable.cat2);
        emojiNature.add(R.drawable.poodle);
        // paw_prints at index 70 closes the run of animals.
        emojiNature.add(R.drawable.paw_prints);
        // Plants run from bouquet at index 71 to ear_of_rice at index 90.
        emojiNature.add(R.drawable.bouquet);
        emojiNature.add(R.drawable.cherry_blossom);
        emojiNature.add(R.drawable.tulip);
        emojiNature.add(R.drawable.four_leaf_clover);
        emojiNature.add(R.drawable.rose);
        emojiNature.add(R.drawable.sunflower);
        emojiNature.add(R.drawable.hibiscus);
        emojiNature.add(R.drawable.maple_leaf);
        emojiNature.add(R.drawable.leaves);
        emojiNature.add(R.drawable.fallen_leaf);
        emojiNature.add(R.drawable.herb);
        emojiNature.add(R.drawable.mushroom);
        emojiNature.add(R.drawable.cactus);
        emojiNature.add(R.drawable.palm_tree);
        emojiNature.add(R.drawable.evergreen_tree);
        emojiNature.add(R.drawable.deciduous_tree);
        emojiNature.add(R.drawable.chestnut);
        emojiNature.add(R.drawable.seedling);
        emojiNature.add(R.drawable.blossom);
        emojiNature.add(R.drawable.ear_of_rice);
        emojiNature.add(R.drawable.shell);
        emojiNature.add(R.drawable.globe_with_meridians);
        // Sky entries begin with sun_with_face at index 93. They include eight moon drawables,
        // from new_moon at 96 to waning_crescent_moon at 103.
        emojiNature.add(R.drawable.sun_with_face);
        emojiNature.add(R.drawable.full_moon_with_face);
        emojiNature.add(R.drawable.new_moon_with_face);
        emojiNature.add(R.drawable.new_moon);
        emojiNature.add(R.drawable.waxing_crescent_moon);
        emojiNature.add(R.drawable.first_quarter_moon);
        emojiNature.add(R.drawable.waxing_gibbous_moon);
        emojiNature.add(R.drawable.full_moon);
        emojiNature.add(R.drawable.waning_gibbous_moon);
        emojiNature.add(R.drawable.last_quarter_moon);
        emojiNature.add(R.drawable.waning_crescent_moon);
        emojiNature.add(R.drawable.last_quarter_moon_with_face);
        emojiNature.add(R.drawable.first_quarter_moon_with_face);
        emojiNature.add(R.drawable.moon);
        // Three earth drawables sit at indexes 107 to 109, followed by volcano and milky_way.
        emojiNature.add(R.drawable.earth_africa);
        emojiNature.add(R.drawable.earth_americas);
        emojiNature.add(R.drawable.earth_asia);
        emojiNature.add(R.drawable.volcano);
        emojiNature.add(R.drawable.milky_way);
        emojiNature.add(R.drawable.partly_sunny);
        // The final two entries, octocat at 113 and squirrel at 114, follow partly_sunny at 112.
        emojiNature.add(R.drawable.octocat);
        emojiNature.add(R.drawable.squirrel);
    }
}
