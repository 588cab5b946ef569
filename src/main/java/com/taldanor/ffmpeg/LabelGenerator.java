/*
 * Hands out bracketed random labels that name intermediate streams in the filter graph. One lazily
 * created instance remembers every label it has issued, so labels stay distinct across all graphs
 * built in the process. New labels are made in batches of five and queued until taken.
 */
package com.taldanor.ffmpeg;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public final class LabelGenerator {

    private static LabelGenerator instance;
    // random, unique stream labels such as [ABCD]
    private Set usedLabels;
    private Queue pendingLabels;
    private StringBuilder labelBuilder;
    /**
     * Number of letters between the brackets.
     */
    private int labelLength = 4;

    protected LabelGenerator() {
        this.usedLabels = new HashSet<>();
        this.pendingLabels = new LinkedList<>();
        this.labelBuilder = new StringBuilder(8);
    }

    public static LabelGenerator getInstance() {
        if (instance == null)
            instance = new LabelGenerator();

        return instance;
    }

    public final String nextLabel() {

        // The queue is refilled only when empty; initialSize is then 0, so the loop runs until
        // five new labels are queued.
        if (this.pendingLabels.size() == 0) {
            final int initialSize = this.pendingLabels.size();
            int targetCount = initialSize + 5; // generate 5 new labels at a time
            while (this.pendingLabels.size() < targetCount) {
                final int length = this.labelLength;
                this.labelBuilder.setLength(0);
                this.labelBuilder.append("[");

                for (int i = 0; i < length; i++) {
                    final String letter = "ABCDEFGHIJKLMNOPRSTUQWXYZ";
                    final int index = (int) (Math.random() * 24);
                    this.labelBuilder.append(String.valueOf(letter.charAt(index)));
                }
                this.labelBuilder.append("]");
                final String label = this.labelBuilder.toString();

                // A label already used is dropped and the loop tries again, so a batch may take
                // more than five attempts.
                if (!this.usedLabels.contains(label)) {
                    this.usedLabels.add(label);
                    this.pendingLabels.add(label);
                }
            }
        }

        // Labels are handed out from the head of the queue in the order they were made.
        return (String) this.pendingLabels.remove();
    }
}
