/*
 * Holds immutable left, top and right values. The only constructor is private, so Builder.build is
 * the only way to get an instance, and any side the Builder never sets stays 0.
 */
package com.ixtano.hc.m;

public class MenuLocationModel {
    private final int left, top, right;

    private MenuLocationModel(int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public static class Builder {
        private int left, top, right;

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        /**
         * Each call makes a new model from the Builder's current values, so one Builder can
         * produce several models.
         */
        public MenuLocationModel build() {
            return new MenuLocationModel(left, top, right);
        }
    }
}
