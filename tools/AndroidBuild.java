// Build step run by Maven (exec-maven-plugin, `java tools/AndroidBuild.java <basedir> <excludes>`), JDK only.
// 1. copies src/main/java without the pom's exclusion list into target/build-src;
// 2. puts each AAR's classes.jar and libs/*.jar onto the class paths (test AARs into test-classes);
// 3. rewrites the AARs' res folders into what Debian's aapt 1 reads, pins the ids of the shipped R.java
//    files (target/generated-res/values/public.xml) and packages all resources into target/resources.apk;
// 4. writes each library's R.java from its own R.txt (names) and the apk's R.txt (ids).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * main must run first, because it sets base and target, which every other method resolves its
 * paths against. The static sets and maps are filled in main's order: frameworkAttrs and macros
 * are complete before any res folder is rewritten.
 */
public class AndroidBuild {
	/**
	 * Passed to aapt as the -I include and dumped once by readFrameworkAttrs to learn which
	 * android: attributes exist.
	 */
	static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
	/**
	 * File-name prefixes of AARs whose jars go to test-classes; their res and assets stay out of
	 * resources.apk, though their macros are still collected.
	 */
	static final List<String> TEST_AARS = List.of("monitor-", "espresso-idling-resource-");
	static final String APP_PACKAGE = "com.miretra.diary";
	/**
	 * Hand-written R classes whose ids get pinned by writePublic; their packages also get no
	 * generated R from writeLibraryR. Entries whose file is absent are skipped.
	 */
	static final String[] APP_R = {"com/miretra/diary/R.java", "com/miretra/common/resource/R.java",
			"com/miretra/utils/R.java", "com/miretra/diary/settings/R.java", "garbenex/lib/log/ui/R.java",
			"garbenex/lib/settings/R.java"};

	static Path base, target;
	static Set<String> frameworkAttrs = new HashSet<>();
	/**
	 * Macro name to value from every AAR's values folders; with a name defined twice, the AAR that
	 * sorts later wins.
	 */
	static Map<String, String> macros = new HashMap<>();

	public static void main(String[] args) throws Exception {
		base = Paths.get(args[0]).toAbsolutePath();
		target = base.resolve("target");
		Set<String> excludes = new TreeSet<>();
		// Excludes are paths relative to src/main/java separated by whitespace; one ending in "/"
		// excludes everything under that folder.
		if (args.length > 1) for (String s : args[1].trim().split("\\s+")) if (!s.isEmpty()) excludes.add(s);
		copySources(excludes);
		List<Path> aars;
		try (Stream<Path> s = Files.list(target.resolve("aars"))) {
			// Sorting by file name makes the run repeatable: it fixes which AAR wins for duplicate
			// macros, jar entries and assets, and the order of the -S folders.
			aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
		}
		Path unpacked = target.resolve("aar");
		for (Path aar : aars) unpack(aar, unpacked.resolve(name(aar)));
		readFrameworkAttrs();
		List<Path> resDirs = new ArrayList<>();
		Path aarRes = target.resolve("aar-res");
		// All macros are gathered before any folder is rewritten, because replaceMacros runs per
		// file during rewriteRes and may need a macro defined in another AAR.
		for (Path aar : aars) {
			Path res = unpacked.resolve(name(aar)).resolve("res");
			if (Files.isDirectory(res)) collectMacros(res);
		}
		for (Path aar : aars) {
			if (isTestAar(aar)) continue;
			Path res = unpacked.resolve(name(aar)).resolve("res");
			if (!Files.isDirectory(res)) continue;
			Path out = aarRes.resolve(name(aar));
			Path done = aarRes.resolve(name(aar) + ".done");
			// The .done marker is written only after rewriteRes returns, so a failed or
			// interrupted rewrite is redone from an emptied folder next run. Rewrites are cached:
			// deleting the marker is the only way to redo them, for example after
			// framework-attrs.txt changes.
			if (!Files.exists(done)) {
				deleteTree(out);
				rewriteRes(res, out);
				Files.writeString(done, "");
			}
			resDirs.add(out);
		}
		Path appRes = base.resolve("src/main/res");
		List<Path> allRes = new ArrayList<>();
		// The app's own res goes ahead of every AAR, so definedResources records the app's
		// spelling of a name first.
		if (Files.isDirectory(appRes)) allRes.add(appRes);
		allRes.addAll(resDirs);
		Path generatedRes = target.resolve("generated-res");
		writePublic(allRes, generatedRes);
		Path assets = target.resolve("assets");
		// Assets are rebuilt each run; copyTree replaces existing files, so an AAR asset at the
		// same relative path as an app asset overwrites it.
		deleteTree(assets);
		Files.createDirectories(assets);
		if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
		for (Path aar : aars) {
			Path a = unpacked.resolve(name(aar)).resolve("assets");
			if (Files.isDirectory(a) && !isTestAar(aar)) copyTree(a, assets);
		}
		Path rOut = target.resolve("aapt-r");
		deleteTree(rOut);
		Files.createDirectories(rOut);
		// aapt scans the -S folders left to right and the first match wins, so the generated
		// public.xml and ids.xml come first, then the app, then the AARs. -J writes R.java and
		// --output-text-symbols writes R.txt into aapt-r; -F names the packaged apk.
		List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--no-crunch", "--auto-add-overlay",
				"-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-A", assets.toString(),
				"-S", generatedRes.toString()));
		if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
		for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
		cmd.addAll(List.of("-J", rOut.toString(), "--output-text-symbols", rOut.toString(),
				"-F", target.resolve("resources.apk").toString()));
		// inheritIO sends aapt's messages straight into the build log; a non-zero exit stops the
		// build before any R class is written.
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
		writeLibraryR(aars, unpacked, rOut.resolve("R.txt"));
	}

	static String name(Path aar) {
		String n = aar.getFileName().toString();
		// Cuts the last four characters, the ".aar" that main's filter guarantees.
		return n.substring(0, n.length() - 4);
	}

	static boolean isTestAar(Path aar) {
		String n = aar.getFileName().toString();
		return TEST_AARS.stream().anyMatch(n::startsWith);
	}

	// ---- sources ----

	static void copySources(Set<String> excludes) throws IOException {
		Path src = base.resolve("src/main/java"), out = target.resolve("build-src");
		// The output tree is deleted first, so a file excluded or removed since the last run does
		// not linger and Files.copy never meets an existing target.
		deleteTree(out);
		try (Stream<Path> s = Files.walk(src)) {
			for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
				// Forward slashes make the relative path comparable with the excludes on any
				// platform, e.g. "com/x/debug/A.java" is skipped by an exclude "com/x/debug/".
				String rel = src.relativize(f).toString().replace('\\', '/');
				if (excludes.contains(rel) || excludes.stream().anyMatch(e -> e.endsWith("/") && rel.startsWith(e))) continue;
				Path d = out.resolve(rel);
				Files.createDirectories(d.getParent());
				Files.copy(f, d);
			}
		}
	}

	// ---- AARs ----

	static void unpack(Path aar, Path out) throws IOException {
		Path classes = target.resolve(isTestAar(aar) ? "test-classes" : "classes");
		// Skipped only when both the stamp under the classes folder and the unpacked folder's
		// .done exist, so losing either redoes the whole AAR.
		Path done = classes.resolve(".aar-stamps").resolve(name(aar));
		if (Files.exists(done) && Files.exists(out.resolve(".done"))) return;
		deleteTree(out);
		Files.createDirectories(out);
		try (ZipFile zip = new ZipFile(aar.toFile())) {
			for (ZipEntry e : Collections.list(zip.entries())) {
				if (e.isDirectory()) continue;
				String n = e.getName();
				try (InputStream in = zip.getInputStream(e)) {
					// Jars are not kept as jars: their entries are unpacked straight into the
					// classes folder, overwriting what an earlier AAR put at the same path.
					if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
						extractJar(in, classes);
					} else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("R.txt")
							|| n.equals("AndroidManifest.xml")) {
						Path d = out.resolve(n);
						Files.createDirectories(d.getParent());
						Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
		// Both markers are written last, so an unpack that stops midway runs again in full.
		Files.writeString(out.resolve(".done"), "");
		Files.createDirectories(done.getParent());
		Files.writeString(done, "");
	}

	static void extractJar(InputStream jar, Path classes) throws IOException {
		ZipInputStream zin = new ZipInputStream(jar);
		for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
			String n = e.getName();
			// Directories, the jar manifest and signature files are skipped; every other entry is
			// copied over any existing file.
			if (e.isDirectory() || n.startsWith("META-INF/MANIFEST") || n.endsWith(".SF") || n.endsWith(".RSA")) continue;
			Path d = classes.resolve(n);
			Files.createDirectories(d.getParent());
			Files.copy(zin, d, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	// ---- aapt 1 rewrites ----

	static void readFrameworkAttrs() throws Exception {
		Path cache = target.resolve("framework-attrs.txt");
		// The attribute list is cached in framework-attrs.txt; delete it to dump the framework
		// again.
		if (!Files.exists(cache)) {
			Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
			// Output is read to the end before waitFor, so aapt cannot block on a full pipe;
			// stderr is merged into it.
			String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) throw new IllegalStateException("aapt dump failed");
			Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(dump);
			StringBuilder sb = new StringBuilder();
			while (m.find()) sb.append(m.group(1)).append('\n');
			Files.writeString(cache, sb.toString());
		}
		frameworkAttrs.addAll(Files.readAllLines(cache));
	}

	static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

	static void collectMacros(Path res) throws IOException {
		try (Stream<Path> s = Files.walk(res)) {
			for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
				// Only files directly inside a folder whose name starts with "values" are
				// searched.
				if (!f.getParent().getFileName().toString().startsWith("values")) continue;
				Matcher m = MACRO.matcher(Files.readString(f));
				while (m.find()) macros.put(m.group(1), m.group(2).trim());
			}
		}
	}

	/**
	 * Finds an API-level qualifier, e.g. 31 in "values-night-v31" or 21 in "drawable-v21-land".
	 */
	static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");

	static void rewriteRes(Path res, Path out) throws Exception {
		List<Path> dirs;
		try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
		for (Path dir : dirs) {
			String folder = dir.getFileName().toString();
			Matcher v = VERSION.matcher(folder);
			// Folders for API levels above 29 are dropped whole: "values-v31" is skipped,
			// "values-v29" and "drawable-v21" are kept.
			if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
			try (Stream<Path> s = Files.list(dir)) {
				for (Path f : (Iterable<Path>) s::iterator) {
					Path d = out.resolve(folder).resolve(f.getFileName().toString());
					Files.createDirectories(d.getParent());
					// Files other than XML, such as images, are copied unchanged.
					if (!f.toString().endsWith(".xml")) { Files.copy(f, d); continue; }
					String text = Files.readString(f);
					if (folder.startsWith("values")) text = rewriteValues(text);
					else {
						// Inline resources are pulled out before attributes are stripped, so the
						// extracted files get the same stripping inside extractInline.
						if (text.contains("aapt:attr")) text = extractInline(text, folder, f, out);
						text = rewriteAttributes(text);
						// Turning every @id/ reference in a layout into @+id/ declares that id, so
						// a reference to an id no values file defines still resolves.
						if (folder.startsWith("layout")) text = text.replace("\"@id/", "\"@+id/");
					}
					text = replaceMacros(text);
					Files.writeString(d, text);
				}
			}
		}
	}

	static String replaceMacros(String text) {
		// Up to five passes let a macro whose value is another macro resolve: @macro/a with value
		// @macro/b with value @color/x needs two. An unknown macro becomes @null.
		for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
			Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(text);
			StringBuilder sb = new StringBuilder();
			while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
			m.appendTail(sb);
			text = sb.toString();
		}
		return text;
	}

	static String rewriteValues(String text) {
		// Macro definitions are removed from values files after their values were collected.
		text = MACRO.matcher(text).replaceAll("");
		// <id name="x"/> becomes <item type="id" name="x"/>, and a closing </id> becomes </item>.
		text = text.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
		// a framework attribute re-declared with a format inside a styleable: keep the reference only
		text = replaceAll(text, Pattern.compile("<attr\\b([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL), m -> {
			String attr = m.group(2), rest = m.group(1) + m.group(3);
			// An attribute the framework lacks becomes a local one: <attr name="android:lStar"/>
			// turns into <attr name="android_lStar" format="float"/>, while one with a format
			// keeps its other attributes as written.
			if (!frameworkAttrs.contains(attr)) {
				String fmt = rest.contains("format=") ? rest.trim() : "format=\"float\"";
				return "<attr name=\"android_" + attr + "\" " + fmt + "/>";
			}
			// A known framework attribute keeps only its name; any format and any enum or flag
			// children are dropped.
			return "<attr name=\"android:" + attr + "\"/>";
		});
		// style items for attributes the API 29 framework lacks
		text = replaceAll(text, Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*>[^<]*</item>"),
				m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
		// a fraction or float in <dimen>
		text = replaceAll(text, Pattern.compile("<dimen\\s+name=\"([^\"]+)\"([^>]*)>([^<]*)</dimen>"), m -> {
			String value = m.group(3).trim();
			// "50%" or "10%p" becomes a dimen item; a bare number such as "0.5" becomes a float
			// dimen item; "16dp" stays as it was.
			if (value.matches("-?[0-9.]+%p?")) return "<item type=\"dimen\" name=\"" + m.group(1) + "\">" + value + "</item>";
			if (value.matches("-?[0-9.]+")) return "<item type=\"dimen\" format=\"float\" name=\"" + m.group(1) + "\">" + value + "</item>";
			return m.group();
		});
		return text;
	}

	static String rewriteAttributes(String text) {
		// Removes each android:x="..." attribute, with its leading whitespace, whose name the
		// framework lacks; attributes with single-quoted values are not matched.
		return replaceAll(text, Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\""),
				m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
	}

	/**
	 * Builds the replacement text for one match.
	 */
	interface Rep { String apply(Matcher m); }

	static String replaceAll(String text, Pattern p, Rep rep) {
		Matcher m = p.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(rep.apply(m)));
		m.appendTail(sb);
		return sb.toString();
	}

	/** `<aapt:attr name="x">inline</aapt:attr>` becomes a file of its own, referenced from x. */
	static String extractInline(String text, String folder, Path file, Path out) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		String baseName = file.getFileName().toString().replace(".xml", "");
		int n = 0;
		// Each pass handles an innermost aapt:attr, one containing no other, so nested inline
		// resources are written out before their enclosing ones. Removing the handled element is
		// what ends the loop.
		while (true) {
			NodeList list = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
			if (list.getLength() == 0) break;
			Element inline = null;
			for (int i = 0; i < list.getLength() && inline == null; i++) {
				Element e = (Element) list.item(i);
				if (e.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr").getLength() == 0) inline = e;
			}
			Element child = null;
			// The last element child is the inline resource; text and comment nodes are ignored.
			for (Node c = inline.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) child = (Element) c;
			String type = typeOf(child.getTagName(), folder);
			// The name is the file name, "__", the folder's qualifiers with a trailing "_" if any,
			// and a counter: the first inline of avd.xml in drawable-v21 becomes avd__v21_0. The
			// qualifiers keep names from two variants of one file apart.
			String resName = baseName + "__" + (folder.contains("-") ? folder.substring(folder.indexOf('-') + 1).replaceAll("\\W", "_").toLowerCase(Locale.ROOT) + "_" : "") + (n++);
			Document part = f.newDocumentBuilder().newDocument();
			Element root = (Element) part.importNode(child, true);
			// Namespace declarations are added so the extracted file parses on its own.
			root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
			root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:aapt", "http://schemas.android.com/aapt");
			part.appendChild(root);
			String partText = rewriteAttributes(toXml(part));
			if (partText.contains("aapt:attr")) partText = extractInline(partText, type, out.resolve(type).resolve(resName + ".xml"), out);
			Path d = out.resolve(type).resolve(resName + ".xml");
			Files.createDirectories(d.getParent());
			Files.writeString(d, partText);
			Element parent = (Element) inline.getParentNode();
			// The owner gets the attribute named by the aapt:attr pointing at the new file, e.g.
			// android:drawable="@drawable/avd__v21_0".
			parent.setAttribute(inline.getAttribute("name"), "@" + type + "/" + resName);
			parent.removeChild(inline);
		}
		return toXml(doc);
	}

	static String typeOf(String tag, String folder) {
		switch (tag) {
			// Animator-family tags go to animator, pathInterpolator to interpolator and anything
			// else to drawable.
			case "objectAnimator": case "animator": case "set": case "propertyValuesHolder": return "animator";
			case "pathInterpolator": return "interpolator";
			default: return "drawable";
		}
	}

	static String toXml(Document doc) throws Exception {
		// An identity transformer serialises the DOM as is, adding an XML declaration.
		Transformer t = TransformerFactory.newInstance().newTransformer();
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}

	// ---- ids of the shipped R classes ----

	static void writePublic(List<Path> resDirs, Path out) throws Exception {
		// Type to (field name to hex id), sorted so public.xml comes out in the same order each
		// run.
		Map<String, Map<String, String>> pinned = new TreeMap<>();
		// Ids are matched as hex or as a ten-digit decimal; the decimal 2131230720 is stored as
		// 0x7f080000.
		Pattern cls = Pattern.compile("public static final class (\\w+)"), field = Pattern.compile("public static (?:final )?int (\\w+) = (0x[0-9a-fA-F]+|\\d{10});");
		for (String r : APP_R) {
			Path f = base.resolve("src/main/java").resolve(r);
			if (!Files.exists(f)) continue;
			String type = null;
			for (String line : Files.readAllLines(f)) {
				Matcher c = cls.matcher(line), m = field.matcher(line);
				// Lines below a class header belong to that type; styleable fields are skipped,
				// and with a name in two R files the earlier entry of APP_R wins.
				if (c.find()) type = c.group(1);
				else if (m.find() && !type.equals("styleable")) pinned.computeIfAbsent(type, k -> new TreeMap<>()).putIfAbsent(m.group(1), m.group(2).startsWith("0x") ? m.group(2) : String.format("0x%08x", Long.parseLong(m.group(2))));
			}
		}
		// Maps the R spelling back to the res spelling, e.g. Theme_App to Theme.App, since
		// public.xml must use the res name.
		Map<String, Map<String, String>> defined = definedResources(resDirs);
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, Map<String, String>> t : pinned.entrySet()) {
			Map<String, String> names = defined.getOrDefault(t.getKey(), Map.of());
			for (Map.Entry<String, String> e : t.getValue().entrySet()) {
				String resName = t.getKey().equals("id") ? e.getKey() : names.get(e.getKey());
				// A pinned name no res folder defines any more is left out, as aapt would reject a
				// public entry for it.
				if (resName == null) continue;
				// ids.xml declares each pinned id, so its public entry always refers to a defined
				// resource.
				if (t.getKey().equals("id")) ids.append("  <item type=\"id\" name=\"").append(resName).append("\"/>\n");
				pub.append("  <public type=\"").append(t.getKey()).append("\" name=\"").append(resName)
						.append("\" id=\"").append(e.getValue()).append("\"/>\n");
			}
		}
		deleteTree(out);
		Files.createDirectories(out.resolve("values"));
		Files.writeString(out.resolve("values/public.xml"), pub + "</resources>\n");
		Files.writeString(out.resolve("values/ids.xml"), ids + "</resources>\n");
	}

	/** type -> (name as R spells it -> name as res spells it) */
	static Map<String, Map<String, String>> definedResources(List<Path> resDirs) throws IOException {
		Map<String, Map<String, String>> out = new HashMap<>();
		// Captures the tag, the name and the other attributes of each definition in a values file,
		// e.g. <item type="dimen" name="x"> or <string name="y">.
		Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|plurals|array|drawable|fraction|item|declare-styleable)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>?");
		Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
		for (Path res : resDirs) {
			try (Stream<Path> s = Files.walk(res)) {
				for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
					String folder = f.getParent().getFileName().toString(), type = folder.split("-")[0];
					String file = f.getFileName().toString();
					if (file.startsWith(".")) continue;
					if (!type.equals("values")) {
						// Outside values folders the type is the folder name before the first "-"
						// and the name is the file name before its first dot:
						// drawable-v21/ic_a.9.png gives drawable ic_a.
						String n = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
						put(out, type, n);
						continue;
					}
					// XML comments are stripped first, so commented-out definitions are not
					// counted.
					String text = Files.readString(f).replaceAll("(?s)<!--.*?-->", "");
					Matcher m = value.matcher(text);
					while (m.find()) {
						String tag = m.group(1), attrs = m.group(2) + m.group(4), n = m.group(3);
						if (n.startsWith("android:")) continue;
						if (tag.equals("item")) {
							Matcher it = itemType.matcher(attrs);
							if (!it.find()) continue;
							tag = it.group(1);
						}
						// string-array and integer-array are filed as array, as R does; styleables
						// and android: names are skipped.
						if (tag.endsWith("-array")) tag = "array";
						if (tag.equals("declare-styleable")) continue;
						put(out, tag, n);
					}
				}
			}
		}
		return out;
	}

	static void put(Map<String, Map<String, String>> out, String type, String name) {
		// The key is the R spelling, with ".", ":" and "-" turned to "_"; the first definition met
		// wins, and resDirs lists the app's res first.
		out.computeIfAbsent(type, k -> new HashMap<>()).putIfAbsent(name.replaceAll("[.:-]", "_"), name);
	}

	// ---- library R classes ----

	static void writeLibraryR(List<Path> aars, Path unpacked, Path apkRTxt) throws IOException {
		Map<String, String> ids = new HashMap<>();
		for (String line : Files.readAllLines(apkRTxt)) {
			// Splitting into four keeps an int[] value such as "{ 0x1, 0x2 }" whole; the key is
			// "type name", e.g. "drawable foo".
			String[] p = line.split(" ", 4);
			if (p.length == 4) ids.put(p[1] + " " + p[2], line);
		}
		Set<String> appPackages = new HashSet<>();
		// "com/miretra/diary/R.java" gives the package com.miretra.diary.
		for (String r : APP_R) appPackages.add(r.substring(0, r.lastIndexOf('/')).replace('/', '.'));
		Map<String, Set<String>> byPackage = new TreeMap<>();
		for (Path aar : aars) {
			Path dir = unpacked.resolve(name(aar));
			Path rTxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
			if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
			Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
			// An AAR whose package already has a shipped R class gets none generated; AARs sharing
			// a package merge their names into one R.
			if (!m.find() || appPackages.contains(m.group(1))) continue;
			Set<String> keys = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
			for (String line : Files.readAllLines(rTxt)) {
				String[] p = line.split(" ", 4);
				if (p.length == 4) keys.add(p[1] + " " + p[2]);
			}
		}
		Path out = target.resolve("generated-sources/r");
		// The whole output tree is cleared, so R classes of AARs no longer present disappear.
		deleteTree(out);
		for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
			Map<String, StringBuilder> types = new TreeMap<>();
			for (String key : e.getValue()) {
				String line = ids.get(key);
				// Names in an AAR's R.txt that resources.apk does not have, such as those of test
				// AARs or of dropped v30+ folders, are left out.
				if (line == null) continue;
				String[] p = line.split(" ", 4);
				// Every field carries the id that resources.apk assigned; int[] styleable values
				// lose the spaces inside their braces.
				String decl = p[0].equals("int[]")
						? "public static int[] " + p[2] + " = " + p[3].replace("{ ", "{").replace(" }", "}") + ";"
						: "public static int " + p[2] + " = " + p[3] + ";";
				types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    ").append(decl).append('\n');
			}
			StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
			for (Map.Entry<String, StringBuilder> t : types.entrySet())
				src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
			src.append("}\n");
			Path f = out.resolve(e.getKey().replace('.', '/')).resolve("R.java");
			Files.createDirectories(f.getParent());
			Files.writeString(f, src.toString());
		}
	}

	// ---- files ----

	static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
				// Keeps the relative layout under the target, replacing files that already exist.
				Path d = to.resolve(from.relativize(f).toString());
				Files.createDirectories(d.getParent());
				Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	static void deleteTree(Path p) throws IOException {
		if (!Files.exists(p)) return;
		try (Stream<Path> s = Files.walk(p)) {
			// Reverse order visits children before their folders, so each folder is empty when
			// deleted; a missing path returns early.
			for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
		}
	}
}
