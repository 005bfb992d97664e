#version 150

uniform sampler2D Scene;
uniform ivec2 Resolution;
uniform float Time;
uniform float Intensity;
uniform float Immersion;
uniform float CircularTransit;
uniform vec2 Transit;      // x = strength (1 -> 0), y = progress (0 -> 1)
uniform mat2 Portal0;      // column 0 = screen centre (0..1), column 1 = (radius in screen heights, strength)
uniform mat2 Portal1;
uniform mat2 Portal2;
uniform mat2 Portal3;

in vec2 texCoord;

out vec4 fragColor;

// Radial offset (screen-height units) a portal pushes on point p, fading to 0 at its radius.
vec2 portalOffset(mat2 portal, vec2 p, float aspect) {
    vec2 d = p - vec2(portal[0].x * aspect, portal[0].y);
    float dist = length(d);
    float radius = max(portal[1].x, 0.001);
    float falloff = 1.0 - smoothstep(0.0, radius, dist);
    float ripple = 0.75 + 0.25 * sin(dist / radius * 10.0 - Time * 4.0);
    return d / max(dist, 0.0001) * radius * 0.15 * falloff * ripple * portal[1].y;
}

void main() {
    float aspect = float(Resolution.x) / float(max(Resolution.y, 1));
    vec2 p = vec2(texCoord.x * aspect, texCoord.y);

    vec2 offset = portalOffset(Portal0, p, aspect) + portalOffset(Portal1, p, aspect)
                + portalOffset(Portal2, p, aspect) + portalOffset(Portal3, p, aspect);

    // Mild full-screen swirl (immersion, plain transit) and an expanding ring (circular transit).
    vec2 fromCentre = p - vec2(0.5 * aspect, 0.5);
    float r = length(fromCentre);
    float angle = (Immersion * 0.2 + Transit.x * (1.0 - CircularTransit) * 0.8) * (1.0 - smoothstep(0.0, 1.0, r));
    vec2 swirled = mat2(cos(angle), sin(angle), -sin(angle), cos(angle)) * fromCentre;
    offset += swirled - fromCentre;
    float band = (r - Transit.y) * 8.0;
    float ring = exp(-band * band);
    offset += fromCentre / max(r, 0.0001) * ring * 0.05 * Transit.x * CircularTransit;

    vec2 uv = clamp(texCoord - offset * Intensity / vec2(aspect, 1.0), 0.0, 1.0);
    vec3 color = texture(Scene, uv).rgb;

    float vignette = smoothstep(0.4, 1.0, r) * (Immersion * 0.5 + Transit.x * 0.5) * Intensity;
    fragColor = vec4(color * (1.0 - clamp(vignette, 0.0, 0.8)), 1.0);
}
