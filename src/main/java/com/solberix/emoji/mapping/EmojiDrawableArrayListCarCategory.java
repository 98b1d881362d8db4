/*
 * A fixed, ordered list of drawable resource IDs for buildings, transport, signs and flags. It is
 * built once in a static initializer and exposed through one public static field. There are no
 * methods; callers read the list directly, so the order of the add calls is the order of the
 * entries.
 */
package com.solberix.emoji.mapping;

import com.almebex.src.R;

import java.util.ArrayList;

public class EmojiDrawableArrayListCarCategory {

    /**
     * Holds 107 entries after class initialization: index 0 is R.drawable.house and index 106 is
     * R.drawable.in.
     */
    public static ArrayList<Integer> emojicars;

    static {
        // The static block runs once, when the class is first initialized and before any outside
        // read of the field. Each add autoboxes an int resource ID into an Integer.
        emojicars = new ArrayList<Integer>();
        emojicars.add(R.drawable.house);
        emojicars.add(R.drawable.house_with_garden);
        emojicars.add(R.drawable.school);
        emojicars.add(R.drawable.office);
        emojicars.add(R.drawable.post_office);
        emojicars.add(R.drawable.hospital);
        emojicars.add(R.drawable.bank);
        emojicars.add(R.drawable.convenience_store);
        emojicars.add(R.drawable.love_hotel);
        emojicars.add(R.drawable.hotel);
        emojicars.add(R.drawable.wedding);
        emojicars.add(R.drawable.church);
        emojicars.add(R.drawable.department_store);
        emojicars.add(R.drawable.european_post_office);
        // city_sunrise and city_sunset take indexes 14 and 15, after the fourteen buildings at
        // indexes 0 to 13.
        emojicars.add(R.drawable.city_sunrise);
        emojicars.add(R.drawable.city_sunset);
        emojicars.add(R.drawable.japanese_castle);
        emojicars.add(R.drawable.european_castle);
        emojicars.add(R.drawable.tent);
        emojicars.add(R.drawable.factory);
        emojicars.add(R.drawable.tokyo_tower);
        emojicars.add(R.drawable.japan);
        emojicars.add(R.drawable.mount_fuji);
        emojicars.add(R.drawable.sunrise_over_mountains);
        emojicars.add(R.drawable.sunrise);
        emojicars.add(R.drawable.stars);
        emojicars.add(R.drawable.statue_of_liberty);
        emojicars.add(R.drawable.bridge_at_night);
        emojicars.add(R.drawable.carousel_horse);
        emojicars.add(R.drawable.rainbow);
        emojicars.add(R.drawable.ferris_wheel);
        emojicars.add(R.drawable.fountain);
        emojicars.add(R.drawable.roller_coaster);
        // From index 33 the list turns to boats, starting with ship and ending with anchor at
        // index 38.
        emojicars.add(R.drawable.ship);
        emojicars.add(R.drawable.speedboat);
        emojicars.add(R.drawable.boat);
        emojicars.add(R.drawable.sailboat);
        emojicars.add(R.drawable.rowboat);
        emojicars.add(R.drawable.anchor);
        // rocket, airplane and helicopter sit at indexes 39 to 41, ahead of the rail and road
        // entries.
        emojicars.add(R.drawable.rocket);
        emojicars.add(R.drawable.airplane);
        emojicars.add(R.drawable.helicopter);
        emojicars.add(R.drawable.steam_locomotive);
        emojicars.add(R.drawable.tram);
        emojicars.add(R.drawable.mountain_railway);
        emojicars.add(R.drawable.bike);
        emojicars.add(R.drawable.aerial_tramway);
        emojicars.add(R.drawable.suspension_railway);
        emojicars.add(R.drawable.mountain_cableway);
        emojicars.add(R.drawable.tractor);
        // The road vehicles run from blue_car at index 50 to truck at index 65.
        emojicars.add(R.drawable.blue_car);
        emojicars.add(R.drawable.oncoming_automobile);
        emojicars.add(R.drawable.car);
        emojicars.add(R.drawable.red_car);
        emojicars.add(R.drawable.taxi);
        emojicars.add(R.drawable.oncoming_taxi);
        emojicars.add(R.drawable.articulated_lorry);
        emojicars.add(R.drawable.bus);
        emojicars.add(R.drawable.oncoming_bus);
        emojicars.add(R.drawable.rotating_light);
        emojicars.add(R.drawable.police_car);
        emojicars.add(R.drawable.oncoming_police_car);
        emojicars.add(R.drawable.fire_engine);
        emojicars.add(R.drawable.ambulance);
        emojicars.add(R.drawable.minibus);
        emojicars.add(R.drawable.truck);
        // Rail entries resume here at index 66 with train and end with trolleybus at index 74.
        emojicars.add(R.drawable.train);
        emojicars.add(R.drawable.station);
        emojicars.add(R.drawable.train2);
        emojicars.add(R.drawable.bullettrain_front);
        emojicars.add(R.drawable.bullettrain_side);
        emojicars.add(R.drawable.light_rail);
        emojicars.add(R.drawable.monorail);
        emojicars.add(R.drawable.railway_car);
        emojicars.add(R.drawable.trolleybus);
        // Indexes 75 to 94 cover tickets, signals and other markers, from ticket to
        // triangular_flag_on_post.
        emojicars.add(R.drawable.ticket);
        emojicars.add(R.drawable.fuelpump);
        emojicars.add(R.drawable.vertical_traffic_light);
        emojicars.add(R.drawable.traffic_light);
        emojicars.add(R.drawable.warning);
        emojicars.add(R.drawable.construction);
        emojicars.add(R.drawable.beginner);
        emojicars.add(R.drawable.atm);
        emojicars.add(R.drawable.slot_machine);
        emojicars.add(R.drawable.busstop);
        emojicars.add(R.drawable.barber);
        emojicars.add(R.drawable.hotsprings);
        emojicars.add(R.drawable.checkered_flag);
        emojicars.add(R.drawable.crossed_flags);
        emojicars.add(R.drawable.izakaya_lantern);
        emojicars.add(R.drawable.moyai);
        emojicars.add(R.drawable.circus_tent);
        emojicars.add(R.drawable.performing_arts);
        emojicars.add(R.drawable.round_pushpin);
        emojicars.add(R.drawable.triangular_flag_on_post);
        // The last twelve entries are two-letter drawable names, from jp at index 95 to in at
        // index 106. They keep this order.
        emojicars.add(R.drawable.jp);
        emojicars.add(R.drawable.kr);
        emojicars.add(R.drawable.cn);
        emojicars.add(R.drawable.us);
        emojicars.add(R.drawable.fr);
        emojicars.add(R.drawable.es);
        emojicars.add(R.drawable.it);
        emojicars.add(R.drawable.ru);
        emojicars.add(R.drawable.gb);
        emojicars.add(R.drawable.uk);
        emojicars.add(R.drawable.de);
        emojicars.add(R.drawable.in);
    }
}
