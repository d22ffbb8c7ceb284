package com.branevia.heard.utils.player.ruler;

import java.util.Random;

/**
 * The play orders the player offers. isUserAction is true for a next/previous button, false when
 * a song has finished by itself.
 */
public final class Rulers {

    private Rulers() {
    }

    /** 顺序播放: plays the list once, front to back, and stops after the last song. */
    public static final Rule RULER_LIST = new Rule() {
        @Override
        public int next(int index, int size, boolean isUserAction) {
            return index + 1 < size ? index + 1 : -1;
        }

        @Override
        public int previous(int index, int size, boolean isUserAction) {
            return index > 0 && index - 1 < size ? index - 1 : -1;
        }
    };

    /** 列表循环: like the list order, but the last song is followed by the first and back. */
    public static final Rule RULER_LIST_LOOP = new Rule() {
        @Override
        public int next(int index, int size, boolean isUserAction) {
            return size <= 0 ? -1 : (index + 1) % size;
        }

        @Override
        public int previous(int index, int size, boolean isUserAction) {
            return size <= 0 ? -1 : (index - 1 + size) % size;
        }
    };

    /**
     * 单曲循环: a finished song starts again; the buttons still step through the list as a loop.
     */
    public static final Rule RULER_SINGLE_LOOP = new Rule() {
        @Override
        public int next(int index, int size, boolean isUserAction) {
            if (isUserAction) {
                return RULER_LIST_LOOP.next(index, size, true);
            }
            return index >= 0 && index < size ? index : -1;
        }

        @Override
        public int previous(int index, int size, boolean isUserAction) {
            if (isUserAction) {
                return RULER_LIST_LOOP.previous(index, size, true);
            }
            return index >= 0 && index < size ? index : -1;
        }
    };

    /** 随机播放: any other song of the list, never ending; a one-song list repeats that song. */
    public static final Rule RULER_RANDOM = new Rule() {
        private final Random random = new Random();

        @Override
        public int next(int index, int size, boolean isUserAction) {
            if (size <= 0) {
                return -1;
            }
            if (size == 1) {
                return 0;
            }
            int pick = random.nextInt(size - 1);
            return pick >= index ? pick + 1 : pick;
        }

        @Override
        public int previous(int index, int size, boolean isUserAction) {
            return next(index, size, isUserAction);
        }
    };
}
