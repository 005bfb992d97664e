/*
 * One end of a portal pair, linked to its twin by twinId.
 */
package dev.mibetia.portal;

import java.util.UUID;

public record PortalEndpoint(UUID id, UUID twinId, String dimension, Point3 center, float yaw, float pitch,
                             double radius) {
}
