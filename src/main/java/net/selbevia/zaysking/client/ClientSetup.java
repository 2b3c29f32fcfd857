package net.selbevia.zaysking.client;

/**
 * Client-side setup of the mod. ZaZaAddon names this class only on the client, so a dedicated
 * server never loads it.
 */
public class ClientSetup {
}
