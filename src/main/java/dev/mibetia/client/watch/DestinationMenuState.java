/*
 * Holds the destination menu's client state: the server's destination list, the search query, the
 * current page, the selection and an editor for creating or renaming a destination. refresh
 * replaces the list from a payload and reconciles the selection and any pending submission.
 * visible filters and sorts, caching the result against the list instance and query. submit
 * validates the draft, sends a save or rename request and remembers the name, so a later refresh
 * can select it and close the editor.
 */
package dev.mibetia.client.watch;

import dev.mibetia.destination.DestinationNames;
import dev.mibetia.network.RenameWatchDestinationRequest;
import dev.mibetia.network.SaveWatchDestinationRequest;
import dev.mibetia.network.WatchMenuPayload;
import dev.mibetia.network.WatchMenuPayload.Entry;

import java.text.Normalizer;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

final class DestinationMenuState {
    enum Editor { NONE, CREATE, RENAME }
    List<Entry> entries = List.of();
    private List<Entry> filtered = List.of();
    private List<Entry> filteredSource;
    private String filteredQuery;
    String selected, query = "", draft = "", error, renameTarget, submittedName;
    int page;
    Editor editor = Editor.NONE;

    void refresh(WatchMenuPayload payload, int pageSize) {
        entries = List.copyOf(payload.destinations());
        // A pending submission completes once its name appears in the new list; a rename also
        // needs the old name to be gone, unless it was unchanged, so a refresh that still lists
        // the old entry keeps the editor open.
        if (submittedName != null && entries.stream().anyMatch(entry -> entry.name().equals(submittedName))
                && (editor != Editor.RENAME || submittedName.equals(renameTarget)
                || entries.stream().noneMatch(entry -> entry.name().equals(renameTarget)))) {
            selected = submittedName;
            cancel();
        }
        if (selected != null && entries.stream().noneMatch(entry -> entry.name().equals(selected))) selected = null;
        // pages returns at least 1, so an emptied list clamps page to 0.
        page = Math.min(page, pages(pageSize) - 1);
    }

    List<Entry> visible() {
        // Identity check on entries: the cached list is reused until entries is reassigned or the
        // query text changes.
        if (filteredSource == entries && query.equals(filteredQuery)) return filtered;
        String needle = normalize(query.trim());
        // Favourites come first because reversing the boolean order puts true ahead; the raw-name
        // tiebreak orders names that differ only by accents or case.
        filtered = entries.stream().filter(entry -> normalize(entry.name()).contains(needle))
                .sorted(Comparator.comparing(Entry::favorite).reversed()
                        .thenComparing(entry -> normalize(entry.name())).thenComparing(Entry::name)).toList();
        filteredSource = entries;
        filteredQuery = query;
        return filtered;
    }

    /**
     * Decomposes to NFD, strips combining marks and lowercases, so "Café" and "cafe" both become
     * "cafe".
     */
    private static String normalize(String value) {
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Ceiling division with a floor of one page: 17 visible entries at size 8 give (17+7)/8 = 3,
     * and zero entries give 1.
     */
    int pages(int size) { return Math.max(1, (visible().size() + size - 1) / size); }

    void begin(Editor mode) {
        editor = mode;
        // Rename edits the current selection; with nothing selected renameTarget stays null and
        // submit sends nothing.
        renameTarget = mode == Editor.RENAME ? selected : null;
        draft = renameTarget == null ? "" : renameTarget;
        error = null;
        submittedName = null;
    }

    void cancel() { editor = Editor.NONE; draft = ""; error = null; renameTarget = null; submittedName = null; }

    void submit() {
        String name = draft.strip();
        if (!DestinationNames.isValid(name)) {
            error = "screen.sv_portals.invalid_name";
            return;
        }
        // An existing name is accepted only when it is the rename target itself, so renaming to
        // the same name passes.
        if (entries.stream().anyMatch(entry -> entry.name().equals(name)) && !name.equals(renameTarget)) {
            error = "screen.sv_portals.duplicate_name";
            return;
        }
        if (editor == Editor.CREATE) {
            ClientPlayNetworking.send(new SaveWatchDestinationRequest(name));
        } else if (editor == Editor.RENAME && renameTarget != null) {
            ClientPlayNetworking.send(new RenameWatchDestinationRequest(renameTarget, name));
        } else {
            return;
        }
        // Remembered so refresh can recognise the server's answer; the editor stays open until
        // then.
        submittedName = name;
        error = null;
    }
}
