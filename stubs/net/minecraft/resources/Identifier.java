// Stand-in for Minecraft: only what this mod calls.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * Checks nothing here, while Minecraft throws on invalid characters.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        if (namespace.isEmpty() || path.isEmpty() || !(namespace + path).matches("[a-z0-9_.\\-/]+")) return null;
        return new Identifier(namespace, path);
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
