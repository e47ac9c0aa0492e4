package campaign;

/**
 * A place of the campaign's universe.
 */
public class StellarLocation {
}
