/*
 * Holds one flag per faction for a player; it is stored per player and sent to clients, and
 * StatsSnapshotBuilder sets exactly one flag.
 */
package net.selbevia.zaysking.events.bounty;

public class StatsSnapshot {

        public boolean pirate;
        public boolean marine;
        public boolean worldGovernment;
        public boolean revolutionary;
        public boolean bountyHunter;
        public boolean bandit;
        public boolean civilian;

}
